// Backend stand-in for the app's own server: the state it keeps in memory, seeded from seed.json.
// Tests read and change these public fields directly (e.g. order.paid = true, captchas.get(mobile)).
package backend;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class State {
    public List<Driver> drivers = new ArrayList<>();
    public List<Staff> staff = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();
    public List<Merchant> merchants = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Receipt> receipts = new ArrayList<>();
    public Map<String, String> carModel = new LinkedHashMap<>();   // id -> name
    public List<Area> areas = new ArrayList<>();
    public Config config = new Config();
    public Popup popup = new Popup();
    public Map<String, String> cooperater = new LinkedHashMap<>(); // name, phone, address
    public List<Help> rules = new ArrayList<>();
    public List<Help> questions = new ArrayList<>();
    public Map<String, String> images = new HashMap<>();           // uri -> base64 bytes

    // kept at run time
    public Map<String, String> captchas = new HashMap<>();         // mobile -> last code sent
    public Map<String, Session> tokens = new HashMap<>();          // token -> who
    public List<PrintRecord> printRecords = new ArrayList<>();     // driver's express_order/print_record
    public List<PrintRecord> staffPrintRecords = new ArrayList<>(); // staff/print_record
    public List<PrintRecord> merchantPrintRecords = new ArrayList<>(); // staff/merchant_print_record
    public List<DeviceBind> deviceBinds = new ArrayList<>();

    public static class Driver {
        public String id = "", realname = "", mobile = "", status = "0", belong_store = "", id_code = "",
                plate_number = "", car_model = "", model = "0", capacity_weight = "", spec_length = "",
                spec_width = "", spec_height = "", area_id = "", area_text = "", avatar = "", id_card_pic = "",
                car_pic = "", license_pic = "", driving_licence_pic = "", operation_licence_pic = "", remark = "",
                banned_reason = "", order_num_proportion = "", avg_spend_proportion = "", complete_time = "",
                bank_no = "", bank_name = "", bank_username = "", bank_province = "", bank_city = "", sub_bank = "";
        public PrintConfig printer = new PrintConfig();
        public List<String> route = new ArrayList<>();  // merchant ids added to the route
        public String geo = "", geo_time = "";          // last location sent by route/driver_geo
    }

    public static class PrintConfig {
        public int font_weight, qrcode_type, show_cooperater_info, page_num = 1, is_print_seal;
        public String seal_name = "";
    }

    public static class Staff {
        public String id = "", username = "", password = "", mobile = "", status = "1", realname = "", store_id = "";
        public List<String> stores = new ArrayList<>();
    }

    public static class Store {
        public String store_id = "", store_name = "", title_alert = "";
    }

    public static class Merchant {
        public String mid = "", name = "", geo = "", address = "", phone = "", avatar = "", store_id = "";
        public boolean county;
    }

    public static class Order {
        public String express_order_id = "", express_sn = "", driver_id = "", merchant_id = "";
        public String order_state = "20";  // "20" to deliver, "30" exception, "70" delivered, "80" cancelled
        public String order_time = "", end_time = "", exp_time = "", exp_reason = "", receiver_phone = "";
        public String pay_type = "";       // "" not chosen, "0" online, "1" cash, "2" transfer, "3" IOU
        public String pay_time = "", price = "", image = "", tip = "", complain_tip = "";
        public String delivery_place = "", delivery_desc = "", delivery_desc_color = "";
        public String distribution_amount = "0", subsidy = "0";
        public int online_pay, order_times = -1, service_score, has_exception, need_charge, pop_pay_alert;
        public boolean paid, need_photo, can_update_pay_type, is_complain_order;
        public List<Goods> goods = new ArrayList<>();
        public List<Send> send = new ArrayList<>();
        public List<Sub> subs = new ArrayList<>();
        public Voucher voucher_info = new Voucher();
    }

    public static class Goods {
        public String id = "", goods_name = "", goods_unit = "", goods_num = "0", goods_price = "0";
    }

    public static class Send {
        public String send = "", send_num = "";
    }

    public static class Sub {
        public String name = "", money = "0";
    }

    public static class Voucher {
        public String msg = "", arg = "";
    }

    public static class Receipt {
        public String order_sn = "", mid = "", add_time = "", nickname = "", mobile = "", seckill_subsidy = "0",
                subsidy = "0", order_state = "", order_state_desc = "", print_time = "";
        public int print_num;
        public List<TicketGoods> goods = new ArrayList<>();
    }

    public static class TicketGoods {
        public String goods_id = "", goods_name = "", goods_price = "0", goods_num = "0", goods_unit = "个";
    }

    public static class Area {
        public String area_id = "", area_name = "";
    }

    public static class Config {
        public String service_phone = "";
        public int geo_frequency = 120000;
        public String quick_order_link = "", share_order_link = "", wechat_order_link = "";
        public boolean open_auto_track;
    }

    public static class Popup {
        public String url = "";
        public int width, height;
    }

    public static class Help {
        public String title = "", content = "";
    }

    public static class Session {
        public String kind = "", id = "";  // kind "driver" or "staff"
    }

    public static class PrintRecord {
        public String user_id = "", sn = "", mid = "", date = "", error_msg = "", time = "";
    }

    public static class DeviceBind {
        public String name = "", mobile = "", device_id = "", time = "";
    }

    public static State load(String path) throws IOException {
        State s = new ObjectMapper().readValue(new File(path), State.class);
        for (Order o : s.orders) {
            o.order_time = when(o.order_time);
            o.end_time = when(o.end_time);
            o.exp_time = when(o.exp_time);
            o.pay_time = when(o.pay_time);
        }
        for (Receipt r : s.receipts) {
            r.add_time = when(r.add_time);
            r.print_time = when(r.print_time);
        }
        return s;
    }

    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)? (.*)");

    /** "today-1 18:20" in the seed becomes yesterday's date at 18:20, so the data stays current. */
    static String when(String s) {
        Matcher m = TODAY.matcher(s);
        if (!m.matches()) return s;
        LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
        return d + " " + m.group(2);
    }

    public String login(String kind, String id) {
        Session s = new Session();
        s.kind = kind;
        s.id = id;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s);
        return token;
    }

    public Driver driver(String id) {
        for (Driver d : drivers) if (d.id.equals(id)) return d;
        return null;
    }

    public Driver driverByMobile(String mobile) {
        for (Driver d : drivers) if (d.mobile.equals(mobile)) return d;
        return null;
    }

    public Staff staff(String id) {
        for (Staff s : staff) if (s.id.equals(id)) return s;
        return null;
    }

    public Merchant merchant(String mid) {
        for (Merchant m : merchants) if (m.mid.equals(mid)) return m;
        return null;
    }

    public Store store(String id) {
        for (Store s : stores) if (s.store_id.equals(id)) return s;
        return null;
    }

    public Order order(String expressSn) {
        for (Order o : orders) if (o.express_sn.equals(expressSn)) return o;
        return null;
    }

    public Receipt receipt(String orderSn) {
        for (Receipt r : receipts) if (r.order_sn.equals(orderSn)) return r;
        return null;
    }
}
