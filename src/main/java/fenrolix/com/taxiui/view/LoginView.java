/*
 * Screen operations LoginPresenter uses to read the phone and code fields and to show loading,
 * errors, success and the no-receiver button.
 */
package fenrolix.com.taxiui.view;

public interface LoginView {
    void showFailedError(String err);
    void hideNoReceiverBtn();
    void showLoginSuccess();
    void toInfomation();
    String getPhone();
    String getNumber();
    void setPhone(String phone);
    void showLoading();
    void hideLoading();
    void showNoReceiverBtn();
    void setTestBtnEnable(boolean b);
}
