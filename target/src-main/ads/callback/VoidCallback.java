package ads.callback;

/**
 * 파라미터와 반환값이 없는 콜백
 */
public interface VoidCallback {
    /**
     * 콜백 호출
     */
    void call();
}
