/*
 * Declares a lookup of a Package by name through a given class loader.
 */
package unnamed;

/** 通过类加载器查找包信息。 */
public interface PackageLookup {
    Package getPackage(ClassLoader loader, String name);
}
