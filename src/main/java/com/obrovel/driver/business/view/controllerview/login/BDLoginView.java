/*
 * Username and password input for a driver back-office login. It inflates two EditTexts, swaps
 * each field's left icon on focus, and uses its own TextWatcher to track whether both fields hold
 * text, which isCanCommit reports.
 */
package com.obrovel.driver.business.view.controllerview.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obrovel.driver.R;

/**
 * describe:司机后台登录账号控制 view
 */

public class BDLoginView extends FrameLayout implements TextWatcher {

    /**
     * Only onTextChanged sets this, so it stays false until either field is first edited.
     */
    private boolean canCommit = false;

    private EditText userView;
    private EditText pswView;

    private Drawable userNormal;
    private Drawable pswNormal;
    private Drawable userFocused;
    private Drawable pswFocused;

    public BDLoginView(@NonNull Context context) {
        this(context,null);
    }

    public BDLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BDLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_bdlogin_input,this);

        userView = (EditText) findViewById(R.id.et_bdlogin_usr);
        pswView = (EditText) findViewById(R.id.et_bdlogin_psw);
        // This view is the watcher for both fields, so onTextChanged recomputes canCommit from
        // both texts whichever field changed.
        userView.addTextChangedListener(this);
        pswView.addTextChangedListener(this);

        userNormal = getResources().getDrawable(R.mipmap.ic_login_phone_normal);
        userFocused = getResources().getDrawable(R.mipmap.ic_login_usr_sele_yellow);
        pswNormal = getResources().getDrawable(R.mipmap.ic_login_code_normal);
        pswFocused = getResources().getDrawable(R.mipmap.ic_login_psw_sele_yellow);


        // All four icons get the bounds of the normal user icon, so swapping them on focus keeps
        // the text in place. setCompoundDrawables draws with these bounds, so without them the
        // icons would have no size.
        int w = userNormal.getMinimumWidth();
        int h = userNormal.getMinimumHeight();

        userNormal.setBounds(0, 0, w, h);
        userFocused.setBounds(0, 0, w, h);
        pswNormal.setBounds(0, 0, w, h);
        pswFocused.setBounds(0, 0, w, h);

        // Each field handles both gaining and losing focus on its own, so a field that loses focus
        // gets its normal icon back.
        userView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    userView.setCompoundDrawables(userFocused, null, null, null);
                }else{
                    userView.setCompoundDrawables(userNormal, null, null, null);
                }
            }
        });

        pswView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    pswView.setCompoundDrawables(pswFocused, null, null, null);
                }else{
                    pswView.setCompoundDrawables(pswNormal, null, null, null);
                }
            }
        });
    }

    public boolean isCanCommit() {
        return canCommit;
    }

    /**
     * Returns the raw text, untrimmed and possibly empty. isCanCommit is what tells whether both
     * fields are filled.
     */
    public String getUserData() {
        return userView.getText().toString();
    }

    public String getPswData(){
        return pswView.getText().toString();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: user "a" with password "" gives false. Any non-empty pair, even spaces only,
        // gives true, because TextUtils.isEmpty checks only the length.
        if(TextUtils.isEmpty(userView.getText().toString()) || TextUtils.isEmpty(pswView.getText().toString())){
            canCommit = false;
        }else{
            canCommit = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
