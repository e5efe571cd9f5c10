/*
 * Binds a login screen's views to a LoginJetViewModel. The phone and code fields bind both ways, a
 * check icon follows a boolean, and the login button's background and enabled state follow whether
 * both fields hold text. Setters and LiveData change callbacks OR bits into mDirtyFlags and
 * request a rebind; executeBindings later takes and clears those bits and refreshes only the views
 * whose masks match. Edits flow back through the two InverseBindingListeners into the view model's
 * LiveData, which marks bits again. Five click listeners, wired on a full invalidate, reach view
 * model actions through _internalCallbackOnClick and do nothing while no view model is set.
 */
package com.welvoro.cdm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvoro.cdm.R;

public class AaaaaBindingImpl extends AaaaaBinding implements com.welvoro.cdm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 17 of the bindings array are views found by id only; slots 0 to 7 hold the
        // views that carry bindings, whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_login_back, 8);
        sViewsWithIds.put(R.id.iv_login_icon, 9);
        sViewsWithIds.put(R.id.tv_login_title_prompt, 10);
        sViewsWithIds.put(R.id.tv_login_phone_prompt, 11);
        sViewsWithIds.put(R.id.view_line_one, 12);
        sViewsWithIds.put(R.id.tv_login_code_prompt, 13);
        sViewsWithIds.put(R.id.view_line_three, 14);
        sViewsWithIds.put(R.id.view_line_two, 15);
        sViewsWithIds.put(R.id.tv_service_one, 16);
        sViewsWithIds.put(R.id.tv_service_three, 17);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to vm.code
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            // mData is read once into a local, so a concurrent setData cannot swap it between the
            // null check and the write. A null view model or null LiveData drops the edit without
            // error.
            com.welvoro.cdm.login.LoginJetViewModel vm = mData;
            if (vm != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> vmCode = vm.getCode();
                if (vmCode != null) {
                    vmCode.setValue(callbackArg_0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener etUserPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to vm.phoneInfo
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etUserPhone);
            // Same write-back as for the code field, but into phoneInfo, so typing in etUserPhone
            // marks dirty bit 0x4 through the observer registered in slot 2.
            com.welvoro.cdm.login.LoginJetViewModel vm = mData;
            if (vm != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> vmPhoneInfo = vm.getPhoneInfo();
                if (vmPhoneInfo != null) {
                    vmPhoneInfo.setValue(callbackArg_0);
                }
            }
        }
    };

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AaaaaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array, covering slots 0 to 17 used by the cast list
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AaaaaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots, matching localFieldId cases 0 to 2 in
        // onFieldChange and the updateLiveDataRegistration calls in executeBindings.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (com.welvoro.cdm.view.text.ClearEditText) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (com.welvoro.cdm.view.text.VCodeButton) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            );
        this.clMain.setTag(null);
        this.etCode.setTag(null);
        this.etUserPhone.setTag(null);
        this.ivCheckIcon.setTag(null);
        this.privacyAgreement.setTag(null);
        this.tvGetMailCode.setTag(null);
        this.tvLogin.setTag(null);
        this.userAgreement.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.welvoro.cdm.generated.callback.OnClickListener(this, 2);
        // Each listener carries this binding and a distinct id; ids 1 to 5 are the cases of
        // _internalCallbackOnClick, so an id changed here needs its case changed there.
        mCallback5 = new com.welvoro.cdm.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.welvoro.cdm.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.welvoro.cdm.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.welvoro.cdm.generated.callback.OnClickListener(this, 3);
        // Replaces the all-ones start value with 0x20, so the first pass runs every mask-guarded
        // block, including the listener and text-watcher wiring.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings (0x29, 0x2a, 0x2c, 0x2e,
                // 0x2f), so this one bit forces a complete refresh. Plain assignment is enough
                // because it already covers what any other pending bit would trigger.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, so a pending change from a setter or a LiveData observer
            // both report true until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the view model and id 1 the activity; any other id returns false and changes
        // nothing.
        if (2 == variableId) {
            setData((com.welvoro.cdm.login.LoginJetViewModel) variable);
        }
        else if (1 == variableId) {
            setActivity((com.welvoro.cdm.login.LoginJetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.welvoro.cdm.login.LoginJetViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x8 sits in every refresh mask but not in the listener-only 0x20 check. A new view
            // model therefore re-reads all three LiveData and re-registers their observers without
            // rewiring click listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.welvoro.cdm.login.LoginJetActivity Activity) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is isChecked, 1 code, 2
        // phoneInfo. Returning true tells the base class the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeDataCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataPhoneInfo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        // LiveData changes arrive with fieldId 0; any other id is ignored and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataCode(androidx.lifecycle.MutableLiveData<java.lang.String> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPhoneInfo(androidx.lifecycle.MutableLiveData<java.lang.String> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvoro.cdm.login.LoginJetViewModel vm = mData;
        // Starts disabled; only the non-empty code path below can turn it off.
        boolean loginDisabled = true;
        boolean loginEnabled = false;
        android.graphics.drawable.Drawable ivCheckIconAndroidDrawableIvUnselectedRulesIvCheckIconAndroidDrawableIvSelectedRules = null;
        java.lang.String dataCode = null;
        boolean dataCodeEmpty = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPhoneInfo = null;
        java.lang.String dataPhoneInfo = null;
        boolean dataPhoneInfoEmpty = false;
        android.graphics.drawable.Drawable tvLoginAndroidDrawableLoginTvFleseTvLoginAndroidDrawableLoginTvTure = null;

        // 0x2f is the union of all LiveData and view-model bits plus 0x20. A pass triggered only
        // by bits outside it reads nothing.
        if ((dirtyFlags & 0x2fL) != 0) {


                if ((dirtyFlags & 0x29L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> dataIsChecked = null;
                        if (vm != null) {
                            // read vm.isChecked
                            dataIsChecked = vm.getIsChecked();
                        }
                        // Registers slot 0 on the current isChecked LiveData, replacing the
                        // previous registration. Swapping view models therefore stops updates from
                        // the old one.
                        updateLiveDataRegistration(0, dataIsChecked);

                        // read vm.isChecked.getValue()
                        boolean dataIsCheckedValue = androidx.databinding.ViewDataBinding.safeUnbox(dataIsChecked != null ? dataIsChecked.getValue() : null);
                        if((dirtyFlags & 0x29L) != 0) {
                            if(dataIsCheckedValue) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                        if(dataIsCheckedValue) {
                            ivCheckIconAndroidDrawableIvUnselectedRulesIvCheckIconAndroidDrawableIvSelectedRules = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheckIcon.getContext(), R.drawable.iv_selected_rules);
                        }
                        else {
                            ivCheckIconAndroidDrawableIvUnselectedRulesIvCheckIconAndroidDrawableIvSelectedRules = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheckIcon.getContext(), R.drawable.iv_unselected_rules);
                        }

                }
                // The code is read when code, phone, view model or everything changes. The button
                // state needs the code's emptiness even when only the phone changed.
                if ((dirtyFlags & 0x2eL) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.String> vmCode = null;
                        if (vm != null) {
                            // read vm.code
                            vmCode = vm.getCode();
                        }
                        updateLiveDataRegistration(1, vmCode);

                        if(vmCode != null) {
                                // read vm.code.getValue()
                                dataCode = vmCode.getValue();
                        }
                        if((dataCode)!= null) {
                                // read vm.code.getValue().isEmpty()
                                dataCodeEmpty = (dataCode).isEmpty();
                        }
                        if((dirtyFlags & 0x2eL) != 0) {
                                // 0x40 marks the code as non-empty so the phone emptiness check
                                // below runs; 0x80 records the empty case.
                                if(dataCodeEmpty) {
                                        dirtyFlags |= 0x80L;
                                }
                                else {
                                        dirtyFlags |= 0x40L;
                                }
                        }
                }


                // Reads phoneInfo only for the text refresh when phone, view model or everything
                // changed.
                if ((dirtyFlags & 0x2cL) != 0) {

                        if (vm != null) {
                            // read vm.phoneInfo
                            vmPhoneInfo = vm.getPhoneInfo();
                        }
                        updateLiveDataRegistration(2, vmPhoneInfo);

                        if(vmPhoneInfo != null) {
                                // read vm.phoneInfo.getValue()
                                dataPhoneInfo = vmPhoneInfo.getValue();
                        }
                }
        }

        // the phone number only matters while the code is not empty
        if ((dirtyFlags & 0x40L) != 0) {

                if (vm != null) {
                    // If only the code changed (bit 0x2), the 0x2c block was skipped. The phone
                    // must then be read here before its emptiness can decide the button state.
                    vmPhoneInfo = vm.getPhoneInfo();
                }
                updateLiveDataRegistration(2, vmPhoneInfo);

                if (vmPhoneInfo != null) {
                    dataPhoneInfo = vmPhoneInfo.getValue();
                }
                if ((dataPhoneInfo) != null) {
                    // read vm.phoneInfo.getValue().isEmpty()
                    dataPhoneInfoEmpty = (dataPhoneInfo).isEmpty();
                }
        }

        if ((dirtyFlags & 0x2eL) != 0) {

                // vm.code.getValue().isEmpty() || vm.phoneInfo.getValue().isEmpty()
                if (!dataCodeEmpty) {
                        loginDisabled = dataPhoneInfoEmpty;
                }
                if((dirtyFlags & 0x2eL) != 0) {
                        if(loginDisabled) {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                        }
                }
                loginEnabled = !loginDisabled;
                // The disabled state selects login_tv_flese and the enabled state login_tv_ture,
                // both loaded for tvLogin's context.
                if(loginDisabled) {
                    tvLoginAndroidDrawableLoginTvFleseTvLoginAndroidDrawableLoginTvTure = androidx.appcompat.content.res.AppCompatResources.getDrawable(tvLogin.getContext(), R.drawable.login_tv_flese);
                }
                else {
                    tvLoginAndroidDrawableLoginTvFleseTvLoginAndroidDrawableLoginTvTure = androidx.appcompat.content.res.AppCompatResources.getDrawable(tvLogin.getContext(), R.drawable.login_tv_ture);
                }
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // 0x2a covers code, view model and full invalidate, so a phone-only change does not
            // rewrite etCode's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, dataCode);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Wiring runs only when 0x20 is set, which invalidateAll does. A view model swap
            // therefore reuses the existing watchers and listeners; they read mData at click or
            // edit time.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etUserPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etUserPhoneandroidTextAttrChanged);
            this.ivCheckIcon.setOnClickListener(mCallback2);
            this.privacyAgreement.setOnClickListener(mCallback4);
            this.tvGetMailCode.setOnClickListener(mCallback1);
            this.tvLogin.setOnClickListener(mCallback5);
            this.userAgreement.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // Phone text refreshes on phone, view model or full invalidate, mirroring the code
            // field's 0x2a check above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etUserPhone, dataPhoneInfo);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The icon updates only for isChecked, view model or full invalidate, using the
            // drawable chosen above.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCheckIcon, ivCheckIconAndroidDrawableIvUnselectedRulesIvCheckIconAndroidDrawableIvSelectedRules);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

            // Background and enabled state are set together from the same loginDisabled value, so
            // the button cannot look enabled while rejecting clicks.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvLogin, tvLoginAndroidDrawableLoginTvFleseTvLoginAndroidDrawableLoginTvTure);
            this.tvLogin.setEnabled(loginEnabled);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor. Case 1 is tvGetMailCode, 2
        // ivCheckIcon, 3 userAgreement, 4 privacyAgreement and 5 tvLogin.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.welvoro.cdm.login.LoginJetViewModel vm = mData;
                // vm != null
                boolean vmJavaLangObjectNull = false;

                // A click before setData, or after it is given null, is ignored rather than
                // throwing.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.getMailCode();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.welvoro.cdm.login.LoginJetViewModel vm = mData;
                // vm != null
                boolean vmJavaLangObjectNull = false;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    // Presumably toggles isChecked; any such change comes back through the slot 0
                    // observer to swap the icon.
                    vm.clickCheckIcon();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.welvoro.cdm.login.LoginJetViewModel vm = mData;
                // vm != null
                boolean vmJavaLangObjectNull = false;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.clickUserAgreement();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.welvoro.cdm.login.LoginJetViewModel vm = mData;
                // vm != null
                boolean vmJavaLangObjectNull = false;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.clickPrivacyAgreement();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.welvoro.cdm.login.LoginJetViewModel vm = mData;
                // vm != null
                boolean vmJavaLangObjectNull = false;

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    // The button is disabled while either field is empty, so this normally runs
                    // only with both code and phone present.
                    vm.login();
                }
                break;
            }
        }
    }
}
