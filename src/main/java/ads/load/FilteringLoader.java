package ads.load;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.loader.StreamFetcher;

import processing.DataProcessor;

/**
 * 필터링 로더
 * 
 * 데이터를 디코딩한 후, 처리기 목록이 있으면 그것으로 결과를 변환하는 데코더.
 *
 * @param <T> 데이터 타입 (Transformer 인터페이스 구현 필요)
 */
public final class FilteringLoader<T extends Transformer<T>> implements StreamFetcher.StreamDecoder<T> {

    private final StreamFetcher.StreamDecoder<? extends T> loader;
    private final List<DataProcessor> processors;

    public FilteringLoader(StreamFetcher.StreamDecoder<? extends T> loader, List<DataProcessor> processors) {
        this.loader = loader;
        this.processors = processors;
    }

    @Override
    public T decode(Uri uri, InputStream inputStream) throws IOException {
        T result = loader.decode(uri, inputStream);
        // A null or empty processor list skips the transform, so the decoded value is returned
        // unchanged.
        if (processors != null && !processors.isEmpty()) {
            // The result is replaced by whatever transform returns.
            result = result.transform(processors);
        }
        return result;
    }
}
