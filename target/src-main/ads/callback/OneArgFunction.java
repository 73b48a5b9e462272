package ads.callback;

/**
 * 1개 파라미터를 받아서 결과 반환하는 함수 인터페이스
 *
 * @param <T> 파라미터 타입
 * @param <R> 반환값 타입
 */
public interface OneArgFunction<T, R> {
    /**
     * 함수 호출
     *
     * @param data 파라미터
     * @return 계산 결과
     */
    R apply(T data);
}
