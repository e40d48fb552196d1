// Stand-in for the Getui (igexin) SDK's DependencyNode (the SDK is not served): a component and the ones it depends on.
package com.igexin.push.core.model;

import java.util.List;

public class DependencyNode {
    public String id;
    public List<String> dependencies;
    public int inDegree;
}
