package ads.callback;

/**
 * 1개 파라미터를 받는 일반 콜백
 *
 * @param <T> 파라미터 타입
 */
public interface ValueCallback2<T> {
    /**
     * 콜백 호출
     *
     * @param data 파라미터
     */
    void accept(T data);
}
