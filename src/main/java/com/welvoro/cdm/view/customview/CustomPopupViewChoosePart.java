/*
 * Drop-down popup that offers three sort choices as radio buttons. Checking a button sends a code
 * and label to the select listener: 0 for the first button, 1 for the second, 2 for the third. The
 * popup then dismisses when auto-dismiss is on. setShortType must be called before onCreate,
 * because setChooseColor reads shortType only there. It uses 1, 2 and 3 for the same buttons, one
 * higher than the listener codes.
 */
package com.welvoro.cdm.view.customview;

import android.content.Context;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvoro.cdm.R;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CustomPopupViewChoosePart extends PartShadowPopupView {

    private RadioGroup mRadioGroup;
    private RadioButton radio_button1;//智能推荐
    private RadioButton radio_button2;//距离最近
    private RadioButton radio_button3;//价格最低
    OnSelectListener onSelectListener;
    /**
     * Highlighted choice: 1, 2 or 3 marks the first, second or third button; the default 0 or any
     * other value leaves every text colour as laid out.
     */
    private int shortType;

    public CustomPopupViewChoosePart(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRadioGroup = findViewById(R.id.job_list);
        radio_button1 = findViewById(R.id.radio_button1);
        radio_button2 = findViewById(R.id.radio_button2);
        radio_button3 = findViewById(R.id.radio_button3);
        // The listener fires only when the checked button changes, so tapping the button that is
        // already checked reports nothing.
        mRadioGroup.setOnCheckedChangeListener(new CheckListener());

        setChooseColor();

    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    class CheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            switch (checkId) {
                case R.id.radio_button1://智能推荐 types:0
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(0, "智能推荐");
                    }
                    break;
                case R.id.radio_button2://距离最近 types:1
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(1, "距离最近");
                    }
                    break;
                case R.id.radio_button3://价格最低 types:2
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(2, "价格最低");
                    }
                    break;
            }
            // Runs for any checked id, so an id outside the three cases dismisses without a
            // callback.
            if (popupInfo.autoDismiss) dismiss();
        }
    }

    /**
     * A null listener is allowed; choices then only dismiss the popup.
     */
    public void setListener(OnSelectListener selectListener) {
        this.onSelectListener = selectListener;
    }

    public void setShortType(int type) {
        this.shortType = type;
    }

    /**
     * Example: shortType 2 paints the second button in the accent colour and the first and third
     * black. Only text colour changes here, not which button is checked.
     */
    private void setChooseColor() {
        if (shortType == 1) {
            radio_button1.setTextColor(getResources().getColor(R.color.colorAccent));
            radio_button2.setTextColor(getResources().getColor(R.color.color_black));
            radio_button3.setTextColor(getResources().getColor(R.color.color_black));
        } else if (shortType == 2) {
            radio_button2.setTextColor(getResources().getColor(R.color.colorAccent));
            radio_button1.setTextColor(getResources().getColor(R.color.color_black));
            radio_button3.setTextColor(getResources().getColor(R.color.color_black));
        } else if (shortType == 3) {
            radio_button3.setTextColor(getResources().getColor(R.color.colorAccent));
            radio_button1.setTextColor(getResources().getColor(R.color.color_black));
            radio_button2.setTextColor(getResources().getColor(R.color.color_black));
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_custom_pop_part_choose_one;
    }


}
