/*
 * Binds the aaaaa layout by holding typed, non-null references to eighteen of its views and two
 * bindable variables, a LoginJetActivity and a LoginJetViewModel. Subclasses implement setActivity
 * and setData. This class stores the two variables, exposes their getters and provides the inflate
 * and bind factories. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.aaaaa. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.welvoro.cdm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvoro.cdm.R;
import com.welvoro.cdm.login.LoginJetActivity;
import com.welvoro.cdm.login.LoginJetViewModel;
import com.welvoro.cdm.view.text.ClearEditText;
import com.welvoro.cdm.view.text.VCodeButton;

public abstract class AaaaaBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ClearEditText etUserPhone;

  @NonNull
  public final ImageView ivCheckIcon;

  @NonNull
  public final ImageView ivLoginBack;

  @NonNull
  public final ImageView ivLoginIcon;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final VCodeButton tvGetMailCode;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginCodePrompt;

  @NonNull
  public final TextView tvLoginPhonePrompt;

  @NonNull
  public final TextView tvLoginTitlePrompt;

  @NonNull
  public final TextView tvServiceOne;

  @NonNull
  public final TextView tvServiceThree;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final View viewLineOne;

  @NonNull
  public final View viewLineThree;

  @NonNull
  public final View viewLineTwo;

  /**
   * Backing state for getActivity and getData. Both are null until set, and the getters return
   * whatever was last stored.
   */
  @Bindable
  protected LoginJetActivity mActivity;

  @Bindable
  protected LoginJetViewModel mData;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Each view argument is kept as-is in its
   * final field, so the references stay fixed for the binding's lifetime.
   */
  protected AaaaaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMain, EditText etCode, ClearEditText etUserPhone, ImageView ivCheckIcon,
      ImageView ivLoginBack, ImageView ivLoginIcon, TextView privacyAgreement,
      VCodeButton tvGetMailCode, TextView tvLogin, TextView tvLoginCodePrompt,
      TextView tvLoginPhonePrompt, TextView tvLoginTitlePrompt, TextView tvServiceOne,
      TextView tvServiceThree, TextView userAgreement, View viewLineOne, View viewLineThree,
      View viewLineTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMain = clMain;
    this.etCode = etCode;
    this.etUserPhone = etUserPhone;
    this.ivCheckIcon = ivCheckIcon;
    this.ivLoginBack = ivLoginBack;
    this.ivLoginIcon = ivLoginIcon;
    this.privacyAgreement = privacyAgreement;
    this.tvGetMailCode = tvGetMailCode;
    this.tvLogin = tvLogin;
    this.tvLoginCodePrompt = tvLoginCodePrompt;
    this.tvLoginPhonePrompt = tvLoginPhonePrompt;
    this.tvLoginTitlePrompt = tvLoginTitlePrompt;
    this.tvServiceOne = tvServiceOne;
    this.tvServiceThree = tvServiceThree;
    this.userAgreement = userAgreement;
    this.viewLineOne = viewLineOne;
    this.viewLineThree = viewLineThree;
    this.viewLineTwo = viewLineTwo;
  }

  public abstract void setActivity(@Nullable LoginJetActivity activity);

  public abstract void setData(@Nullable LoginJetViewModel data);

  @Nullable
  public LoginJetViewModel getData() {
    return mData;
  }

  @Nullable
  public LoginJetActivity getActivity() {
    return mActivity;
  }

  /**
   * Inflates the layout under root and attaches it only when attachToRoot is true. root may be
   * null, in which case the view comes back detached.
   */
  @NonNull
  public static AaaaaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component-taking overloads are marked deprecated, and the plain overloads route through
   * them with the default component.
   */
  @NonNull
  @Deprecated
  public static AaaaaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AaaaaBinding>inflateInternal(inflater, R.layout.aaaaa, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container.
   */
  @NonNull
  public static AaaaaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AaaaaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AaaaaBinding>inflateInternal(inflater, R.layout.aaaaa, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The cast in the
   * component overload assumes the view came from R.layout.aaaaa.
   */
  public static AaaaaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AaaaaBinding bind(@NonNull View view, @Nullable Object component) {
    return (AaaaaBinding)bind(component, view, R.layout.aaaaa);
  }
}
