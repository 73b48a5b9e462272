package ads.callback;

/**
 * 2개 파라미터를 받아서 결과 반환하는 함수 인터페이스
 *
 * @param <T1> 첫 번째 파라미터 타입
 * @param <T2> 두 번째 파라미터 타입
 * @param <R> 반환값 타입
 */
public interface TwoArgFunction<T1, T2, R> {
    /**
     * 함수 호출
     *
     * @param arg1 첫 번째 파라미터
     * @param arg2 두 번째 파라미터
     * @return 계산 결과
     */
    R apply(T1 arg1, T2 arg2);
}
