package app.config;

public final class CacheHelper {
}
