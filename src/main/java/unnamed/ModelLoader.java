/*
 * handles tells whether a model is supported. buildLoadData turns a model, size and Options into
 * LoadData, which pairs an ObjectKey with the DataFetcher that loads the data.
 */
package unnamed;

/** 把一种模型（如 File）变成可加载数据的加载器。 */
public interface ModelLoader<Model, Data> {
    LoadData<Data> buildLoadData(Model model, int width, int height, Options options);

    boolean handles(Model model);

    class LoadData<Data> {
        public final ObjectKey sourceKey;
        public final DataFetcher<Data> fetcher;

        public LoadData(ObjectKey sourceKey, DataFetcher<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
