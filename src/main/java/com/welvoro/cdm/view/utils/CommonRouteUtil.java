/*
 * Turns a tapped advert into an in-app screen chosen by the advert's skip type. Type 1 opens an
 * HTML product page, type 2 opens a web detail page keyed by the advert id, and type 3 opens a
 * native product detail page keyed by the numeric skip function. The same caller-supplied Context
 * builds and starts each Intent, and any other skip type starts nothing.
 */
package com.welvoro.cdm.view.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvoro.cdm.Shop.activity.ProductDetailActivity;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.main_home.model.AdvertModel;
import com.welvoro.cdm.utils.LocalSaveUtils;

/**
 * 启动页和广告页共同的方法
 */
public class CommonRouteUtil {
    //从广告点击打开各种内部界面
    public static void startNewActivity(Context context, AdvertModel advertModel, boolean appendAccount) {
        int skipType = advertModel.getSkipType(); //1,自定义前台无限制 2,系统链接 3,商品详情
        String skipFunction = advertModel.getSkipFunction();
        String link = advertModel.getLink();
        String title = advertModel.getTitle();
        // String concatenation turns the id into text, for example an id of 42 becomes "42".
        String contentId = advertModel.getId() + "";
        switch (skipType) {
            case 1:
                Intent intent = new Intent(context, ProductDetailHtmlActivity.class);
                //此处链接最后拼接用户账号
                if (appendAccount) {

                    // When appendAccount is true, title must be non-null. The title extra is passed
                    // only for this one title.
                    if (title.equals("保险服务")) {
                        intent.putExtra("flag_product_poster_title", title);
                    }

                    // The account is concatenated straight onto the link with no separator added,
                    // so the advert link must already end where the account belongs.
                    intent.putExtra("flag_product_html_url", link + LocalSaveUtils.getAccount(context));
                    context.startActivity(intent);
                } else {
                    intent.putExtra("flag_product_poster_title", title);
                    intent.putExtra("flag_product_html_url", link);
                    context.startActivity(intent);
                }

                break;
            case 2:
                Bundle bundle = new Bundle();
                // Only contentId carries data in this bundle; proId, banId and mesId are sent
                // empty and type is fixed to "W".
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type", "W");
                bundle.putString("mesId", "");
                bundle.putString("contentId", contentId);
                context.startActivity(new Intent(context, WebDetailActivity.class).putExtras(bundle));
                break;
            case 3:
                Intent intent1 = new Intent(context, ProductDetailActivity.class);//商品详情
                // skipFunction must be plain integer text; otherwise parseInt throws
                // NumberFormatException before startActivity, so no screen opens.
                intent1.putExtra("flag_product_id", Integer.parseInt(skipFunction));
                context.startActivity(intent1);
                break;
        }


    }


}
