/*
 * An immutable record of one package name and five int results, set once by the constructor.
 */
package unnamed;

/** 校验通过的组件及其排序所用的各项结果。 */
public final class VerifiedComponent {
    public final String packageName;
    public final int priority;
    public final int matchedByList;
    public final int serviceFrom;
    public final int recordListContains;
    public final int ruleMatchCount;

    /**
     * The constructor stores its arguments as given, without validating them.
     */
    public VerifiedComponent(String packageName, int priority, int matchedByList, int serviceFrom,
                             int recordListContains, int ruleMatchCount) {
        this.packageName = packageName;
        this.priority = priority;
        this.matchedByList = matchedByList;
        this.serviceFrom = serviceFrom;
        this.recordListContains = recordListContains;
        this.ruleMatchCount = ruleMatchCount;
    }
}
