/*
 * Declares one build method that makes a ModelLoader from a MultiModelLoaderFactory.
 */
package unnamed;

/** 创建 ModelLoader 的工厂。 */
public interface ModelLoaderFactory<Model, Data> {
    ModelLoader<Model, Data> build(MultiModelLoaderFactory multiFactory);
}
