package contract;

public interface OffersWallView {
    void handleNetError5003(int code);

    void handleNetError501(int code);

    void setAgreementUrl(String url);

    void setServiceUrl(String url);

    void showCoinBalance(String totalIntegral);

    void showNetErrDialog();
}
