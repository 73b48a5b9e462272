package ads.callback;

import java.util.concurrent.Callable;

/**
 * 결과를 반환하는 콜백
 *
 * @param <R> 반환값 타입
 */
public interface ResultCallable<R> extends Callable<R> {
    // R call() 메서드가 이미 Callable 인터페이스에서 정의됨
}
