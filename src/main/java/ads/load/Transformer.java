package ads.load;

import java.util.List;

import processing.DataProcessor;

/**
 * 변환 인터페이스
 * 
 * 처리기 목록을 적용한 결과를 반환.
 */
public interface Transformer<T> {
    /**
     * Callers use the returned value as the transformed result.
     */
    T transform(List<DataProcessor> processors);
}
