/*
 * Stand-in for the UC pay SDK's answer (billing), which is not part of this project.
 */
package cn.uc.paysdk.face.commons;

public class Response {
    public static final int TYPE_INIT = 100;
    public static final int TYPE_PAY = 101;
    private final int type;
    private final String data;
    private final String tradeId;
    private String message;

    public Response(int type, String data, String tradeId) {
        this.type = type;
        this.data = data;
        this.tradeId = tradeId;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
