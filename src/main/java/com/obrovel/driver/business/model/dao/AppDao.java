/*
 * Persists printer settings, the last connected Bluetooth printer, a printer-setup guide counter
 * and an app launch counter in the AppConfig preferences file. Each int setting is cached in a
 * field where -1 means not yet read. The first getter call loads it from preferences with that
 * key's own default, and later calls return the field. Setters update the field and write through
 * one shared editor with apply. init must be called first. setPrintConfig and getPrintConfig
 * convert between these settings and a PrintConfigInfo.
 */
package com.obrovel.driver.business.model.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zhimadj.utils.Jackson;
import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;
import com.obrovel.driver.business.model.entities.printer.PrintConfigInfo;

public class AppDao {
	private static final String FILE_NAME = "AppConfig";
	private static final String KEY_PRINT_LAST_CONNCT_DEVICE = "PrintLastConnDevice";
	private static final String KEY_GUIDE_PRINTER_SET_FOR_GOODS_LIST = "GuidPrinterSetForGoodsList";

	private static final String KEY_APP_START_TIMES = "AppStartTimes";

	private static final String KEY_PRINT_CONTACT_INFO = "PrintContactInfo";
	private static final String KEY_PRINT_FONT_SIZE = "PrinterFontSize";
	private static final String KEY_PRINT_QR_CODE_MODE = "PrintQRCodeMode";
	private static final String KEY_PRINT_TIMES = "PrintTimes";
	private static final String KEY_PRINT_SEAL = "PrintSeal";
	private static final String KEY_PRINT_SEAL_NAME = "SealCompanyName";

	private static AppDao instance = new AppDao();

	/**
	 * Because -1 marks not loaded, a stored value of -1 would be read from preferences again on
	 * every get.
	 */
	private int printerFontSize = -1;
	private int printQRCodeMode = -1;
	private int printLinkMan = -1;
	private int printDefaultPages = -1;
	private int printSeal = -1;
	private String sealCompanyName = null;

	private BluetoothDeviceInfo  bluetoothDeviceInfo = null;
	private int guidePrinterSetInGoodsList = -1;

	private SharedPreferences preferences = null;
	/**
	 * This one editor, created in init, is reused by every setter, and each apply commits whatever
	 * has been put on it so far.
	 */
	private SharedPreferences.Editor editor = null;

	private AppDao() {

	}

	public static AppDao getInstance() {
		return instance;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void setPrinterFontBig() {
		printerFontSize = 1;
		editor.putInt(KEY_PRINT_FONT_SIZE, 1).apply();
	}

	public void setPrinterFontSmall() {
		printerFontSize = 0;
		editor.putInt(KEY_PRINT_FONT_SIZE, 0).apply();
	}

	public int getPrinterFontStyle() {
		if (printerFontSize == -1) {
			printerFontSize = preferences.getInt(KEY_PRINT_FONT_SIZE, 0);
		}

		return printerFontSize;
	}

	public void setShowPrintQRCodeMode(int mode) {
		printQRCodeMode = mode;
		editor.putInt(KEY_PRINT_QR_CODE_MODE, mode).apply();
	}

	public int getShowPrintQRCodeMode() {
		if (printQRCodeMode == -1) {
			// Defaults differ per key: QR code mode and print pages default to 1, while font size,
			// contact info and seal default to 0.
			printQRCodeMode = preferences.getInt(KEY_PRINT_QR_CODE_MODE, 1);
		}
		
		return printQRCodeMode;
	}

	public void setShowPrintLinkMan(boolean yes) {
		printLinkMan = yes ? 1 : 0;
		editor.putInt(KEY_PRINT_CONTACT_INFO, printLinkMan).apply();
	}

	public boolean getShowPrintLinkMan() {
		if (printLinkMan == -1) {
			printLinkMan = preferences.getInt(KEY_PRINT_CONTACT_INFO, 0);
		}

		return printLinkMan == 1;
	}

	public void setDefaultPrintPages(int defaultPages) {
		printDefaultPages = defaultPages;
		editor.putInt(KEY_PRINT_TIMES, printDefaultPages).apply();
	}

	public int getDefaultPrintPages() {
		if (printDefaultPages == -1) {
			printDefaultPages = preferences.getInt(KEY_PRINT_TIMES, 1);
		}

		return printDefaultPages;
	}

	public void setPrintConfig(PrintConfigInfo configInfo) {
		if (configInfo != null) {
			// Any non-zero font_weight selects the big font, so for example 2 is stored as 1.
			if (configInfo.font_weight == 0) {
				setPrinterFontSmall();
			} else {
				setPrinterFontBig();
			}
			setShowPrintQRCodeMode(configInfo.qrcode_type);
			// Only these four settings are copied, and the seal flag and seal name keep their
			// stored values.
			setShowPrintLinkMan(configInfo.show_cooperater_info == 1);
			setDefaultPrintPages(configInfo.page_num);
		}
	}

	public BluetoothDeviceInfo getBluetoothDeviceInfo(){
		if (bluetoothDeviceInfo == null){
			String deviceInfo = preferences.getString(KEY_PRINT_LAST_CONNCT_DEVICE, null);
			if (!TextUtils.isEmpty(deviceInfo)){
				// The device is stored as JSON. An empty string, as written when the device is
				// cleared, leaves the field null, so the method returns null.
				bluetoothDeviceInfo = Jackson.toObject(deviceInfo,BluetoothDeviceInfo.class);
			}
		}
		return bluetoothDeviceInfo;
	}

	public void setBluetoothDeviceInfo(BluetoothDeviceInfo deviceInfo){
		bluetoothDeviceInfo = deviceInfo;

		if (deviceInfo != null){
			editor.putString(KEY_PRINT_LAST_CONNCT_DEVICE, Jackson.toJson(deviceInfo)).apply();
		}else{
			editor.putString(KEY_PRINT_LAST_CONNCT_DEVICE,"").apply();
		}

	}

	public int getPrinterSetGuideCount(){
		if (guidePrinterSetInGoodsList == -1){
			guidePrinterSetInGoodsList = preferences.getInt(KEY_GUIDE_PRINTER_SET_FOR_GOODS_LIST,0);
		}
		return guidePrinterSetInGoodsList;
	}


	public void addPrinterSetGuideCount(){
		// Going through the getter loads the stored count first, so a stored 3 becomes 4 instead
		// of starting from the -1 marker.
		guidePrinterSetInGoodsList = getPrinterSetGuideCount() + 1;
		editor.putInt(KEY_GUIDE_PRINTER_SET_FOR_GOODS_LIST,guidePrinterSetInGoodsList).apply();
	}

	public PrintConfigInfo getPrintConfig() {
		PrintConfigInfo configInfo = new PrintConfigInfo();
		// Each getter loads and caches its value when needed, so this reflects stored settings
		// even before any setter has run.
		configInfo.font_weight = new Integer(getPrinterFontStyle());
		configInfo.qrcode_type = new Integer(getShowPrintQRCodeMode());
		configInfo.show_cooperater_info = new Integer(getShowPrintLinkMan() ? 1 : 0);
		configInfo.page_num = new Integer(getDefaultPrintPages());
		configInfo.is_print_seal = new Integer(getShowPrintSeal()? 1 : 0);
		configInfo.seal_name = getSealCompanyName();
		return configInfo;
	}

	public boolean getShowPrintSeal() {
		if (printSeal == -1) {
			printSeal = preferences.getInt(KEY_PRINT_SEAL, 0);
		}

		return printSeal == 1;
	}

	public void setPrintSeal(boolean yes) {
		printSeal = yes ? 1 : 0;

		editor.putInt(KEY_PRINT_SEAL, printSeal).apply();
	}

    public String getSealCompanyName(){
        if (sealCompanyName == null){
            sealCompanyName = preferences.getString(KEY_PRINT_SEAL_NAME, "");
        }
        return sealCompanyName;
    }

	public void setSealCompanyName(String name){
		sealCompanyName = name;
		// A null name is written as an empty string while the field stays null, so the next get
		// reloads and returns the empty string.
		editor.putString(KEY_PRINT_SEAL_NAME, TextUtils.isEmpty(name) ? "" : name).apply();
	}

	public void recordAppStarted(){
		long cnt = getAppStartTimes() + 1;
		editor.putLong(KEY_APP_START_TIMES,cnt).apply();
	}

	public long getAppStartTimes(){
		// This is read from preferences on each call with no cache, and recordAppStarted adds one
		// to it, so the first launch stores 1.
		return preferences.getLong(KEY_APP_START_TIMES,0);
	}
}
