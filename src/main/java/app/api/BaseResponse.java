package app.api;

/**
 * The youmi offers server's answer: code 0 is success, any other code names the error; data depends on the request.
 */
public final class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
