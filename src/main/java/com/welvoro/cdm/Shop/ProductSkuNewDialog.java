/*
 * Bottom sheet for choosing a model and quantity of one product. setData must run before the popup
 * builds its content, because updateSku reads the product and its sku list. Tapping a tag selects
 * or clears the sku and reports the change through the Callback. Every change redraws tags, price,
 * stock, image and quantity through updateSku. Submit requires a selection and passes the sku and
 * clamped quantity to onAdded.
 */
package com.welvoro.cdm.Shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BottomPopupView;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.model.ProductModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 选择型号和数量的底部弹窗；flag 为 1 时确定即下单
 */
public class ProductSkuNewDialog extends BottomPopupView {

    /**
     * A listener must be set before any tag or submit tap, because all three methods are called
     * without a null check.
     */
    public interface Callback {
        void onAdded(Sku sku, int buyNum);

        void onSelect(String id);

        void reUnSelect();
    }

    private ProductModel product;
    private Sku selectedSku;
    /**
     * Quantity kept as text and parsed on every change, so any value passed to setBuyNum must be
     * an integer string.
     */
    private String buyNum = "1";
    /**
     * 1 labels the submit button as buy now; any other value shows confirm.
     */
    private int flag;
    private Callback callback;
    private ImageView iv_sku_logo, iv_sku_reduce, iv_sku_plus;
    private TextView tv_sku_price, tv_sku_quantity, tv_sku_info, tv_sku_num, btn_submit;
    private TagFlowLayout flow_layout;

    public ProductSkuNewDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_product_sku;
    }

    public void setData(ProductModel product) {
        this.product = product;
        for (Sku sku : product.getSkuList()) {
            // There is no break, so with several defaults the last one wins; with none,
            // selectedSku stays null.
            if (sku.getIdDefault() == 1) {
                selectedSku = sku;
            }
        }
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
        // Before initPopupContent the views are null, so the value is only stored and applied when
        // the content is built.
        if (tv_sku_num != null) {
            updateSku();
        }
    }

    public void setFlag(int flag) {
        this.flag = flag;
        if (btn_submit != null) {
            btn_submit.setText(flag == 1 ? "立即购买" : "确定");
        }
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        iv_sku_logo = findViewById(R.id.iv_sku_logo);
        tv_sku_price = findViewById(R.id.tv_sku_price);
        tv_sku_quantity = findViewById(R.id.tv_sku_quantity);
        tv_sku_info = findViewById(R.id.tv_sku_info);
        flow_layout = findViewById(R.id.flow_layout);
        iv_sku_reduce = findViewById(R.id.iv_sku_reduce);
        tv_sku_num = findViewById(R.id.tv_sku_num);
        iv_sku_plus = findViewById(R.id.iv_sku_plus);
        btn_submit = findViewById(R.id.btn_submit);
        // Re-applies a flag that was set before the views existed.
        setFlag(flag);
        updateSku();
        iv_sku_reduce.setOnClickListener(v -> {
            // May drop to 0 here; updateSku clamps it back to 1.
            buyNum = String.valueOf(Integer.parseInt(buyNum) - 1);
            updateSku();
        });
        iv_sku_plus.setOnClickListener(v -> {
            buyNum = String.valueOf(Integer.parseInt(buyNum) + 1);
            updateSku();
        });
        btn_submit.setOnClickListener(v -> {
            if (selectedSku == null) {
                Toast.makeText(getContext(), "请选择型号！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismisses before calling back; buyNum was already clamped by the last updateSku.
            dismiss();
            callback.onAdded(selectedSku, Integer.parseInt(buyNum));
        });
    }

    /**
     * 按所选型号刷新标签、价格、库存和数量（数量限制在 1 到库存之间）
     */
    private void updateSku() {
        // A fresh adapter rebuilds every tag, so the selected and enabled states follow
        // selectedSku after each change.
        flow_layout.setAdapter(new TagAdapter<Sku>(product.getSkuList()) {
            @Override
            public View getView(FlowLayout parent, int position, Sku sku) {
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_sku_tag, flow_layout, false);
                // The label is the first attribute's value, so every sku needs at least one
                // attribute.
                view.setText(sku.getAttributes().get(0).getValue());
                view.setSelected(sku == selectedSku);
                // Out-of-stock tags are disabled and cannot be tapped.
                view.setEnabled(sku.getStockQuantity() > 0);
                view.setOnClickListener(v -> {
                    // Tapping the selected tag clears it; tapping another replaces the selection.
                    if (sku == selectedSku) {
                        selectedSku = null;
                        callback.reUnSelect();
                    } else {
                        selectedSku = sku;
                        callback.onSelect(String.valueOf(sku.getId()));
                    }
                    updateSku();
                });
                return view;
            }
        });
        // Clamp: at least 1, then with a sku at most its stock, still allowing 1 when stock is 0;
        // buyNum 5 with stock 3 gives 3, and buyNum 0 gives 1.
        int num = Math.max(1, Integer.parseInt(buyNum));
        if (selectedSku == null) {
            tv_sku_price.setText("¥" + product.getPrice());
            tv_sku_quantity.setText("");
            tv_sku_info.setText("请选择型号");
            // With no sku chosen, the image is the part of showUrl before the first comma.
            Glide.with(this).load(product.getShowUrl().split(",")[0]).into(iv_sku_logo);
        } else {
            num = Math.min(num, Math.max(1, selectedSku.getStockQuantity()));
            tv_sku_price.setText("¥" + selectedSku.getPrice());
            tv_sku_quantity.setText("库存" + selectedSku.getStockQuantity() + "件");
            tv_sku_info.setText("已选：" + selectedSku.getModelTile());
            Glide.with(this).load(selectedSku.getUrl()).into(iv_sku_logo);
        }
        buyNum = String.valueOf(num);
        tv_sku_num.setText(buyNum);
        iv_sku_reduce.setEnabled(num > 1);
        // Plus is enabled only with a sku chosen and quantity below stock; with stock 3 it goes
        // 1→2→3 and then disables.
        iv_sku_plus.setEnabled(selectedSku != null && num < selectedSku.getStockQuantity());
    }
}
