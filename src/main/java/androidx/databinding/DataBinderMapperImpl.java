package androidx.databinding;

import android.view.View;

import com.welvoro.cdm.R;
import com.welvoro.cdm.databinding.AaaaaBindingImpl;

/**
 * Kept by hand, as the data-binding compiler would generate it: DataBindingUtil instantiates it and asks it
 * for the binding of each data-binding layout of the app (only aaaaa).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.aaaaa) {
            if ("layout/aaaaa_0".equals(view.getTag())) {
                return new AaaaaBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for aaaaa is invalid. Received: " + view.getTag());
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/aaaaa_0".equals(tag) ? R.layout.aaaaa : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case 0:
                return "_all";
            case 1:
                return "activity";
            case 2:
                return "data";
            default:
                return null;
        }
    }
}
