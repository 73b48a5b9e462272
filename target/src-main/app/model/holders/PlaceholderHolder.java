package app.model.holders;

/**
 * Has no members, so instances differ only by identity.
 */
public class PlaceholderHolder {
    // 不包含任何数据，只是一个持有者
}
