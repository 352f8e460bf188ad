/*
 * Adapts the market-info fetch to a TextCallback: MarketLogin.handleTextResponse parses the reply
 * body, and a cancel or error reaches the handler's onError.
 */
package jp.co.talrovo.vamarketlib;

class MarketInfoCallback implements FetchCallback {

    private final TextCallback handler;

    MarketInfoCallback(TextCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.onError("処理がキャンセルされました。");
    }

    @Override
    public void onSuccess(String data) {
        MarketLogin.handleTextResponse(data, handler);
    }

    @Override
    public void onError(String message) {
        handler.onError(message);
    }
}
