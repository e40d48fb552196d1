package unnamed;

/** 已登记的各类 ModelLoaderFactory 的集合。 */
public class MultiModelLoaderFactory {
}
