package com.dortevan.android.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each node appears once, as the set's equals/hashCode decide. Parents are kept in a
 * child-to-parent map, and any node without an entry is a root. Iteration follows insertion order.
 */
public class Tree<N>
{

    public static final int NOT_IN_TREE = -1;

    private final Map<N, N> mNodeParentMapping;
    private final LinkedHashSet<N> mNodeList;

    public Tree()
    {
        this.mNodeParentMapping = new LinkedHashMap<N, N>();
        this.mNodeList = new LinkedHashSet<N>();
    }

    /**
     * Each level prefixes four more spaces, so a root prints as " -> a" and its child as "     ->
     * b".
     */
    private void convertToText(StringBuilder stringBuilder, N item, String indent)
    {
        stringBuilder.append(indent);
        stringBuilder.append(item.toString());
        stringBuilder.append("\n");
        indent = "    " + indent;
        for (N child : getImmediateChildren(item))
            convertToText(stringBuilder, child, indent);
    }

    /**
     * A null node is ignored. A null parent adds the node but leaves any parent it already has. A
     * non-null parent replaces the previous one and, if new, is itself added as a root.
     */
    public void addNodeToParent(N node, N associatedParentNode)
    {
        if (node != null)
        {
            this.mNodeList.add(node);
            if (associatedParentNode != null && !this.mNodeList.contains(associatedParentNode))
            {
                this.mNodeList.add(associatedParentNode);
            }
            if (this.mNodeList.contains(node) && (associatedParentNode != null))
            {
                this.mNodeParentMapping.put(node, associatedParentNode);
            }
        }
    }

    public void clear()
    {
        this.mNodeList.clear();
        this.mNodeParentMapping.clear();
    }

    public boolean contains(N node)
    {
        return this.mNodeList.contains(node);
    }

    public Collection<N> getAllNodes()
    {
        return Collections.unmodifiableCollection(this.mNodeList);
    }

    /**
     * A node not in the tree gives an empty path, so the depth is -1, equal to NOT_IN_TREE.
     */
    public int getDepth(N node)
    {
        // -1 because the root node has a depth of 0
        return getPathToRoot(node).size() - 1;
    }

    /**
     * Scans every mapping, so the cost grows with tree size. A null node returns the roots.
     */
    public List<N> getImmediateChildren(N node)
    {
        List<N> children = new ArrayList<N>();
        if (node != null)
        {
            for (N child : this.mNodeParentMapping.keySet())
            {
                N parent = this.mNodeParentMapping.get(child);
                if (parent != null && parent.equals(node))
                    children.add(child);
            }
        }
        else
        {
            // if the node is null, return the root nodes
            children = getRootNodes();
        }
        return children;
    }

    /**
     * A leaf is any node that is nobody's parent, so an isolated root is also a leaf.
     */
    public List<N> getLeafNodes()
    {
        Set<N> leafNodes = new LinkedHashSet<N>(mNodeList);
        leafNodes.removeAll(this.mNodeParentMapping.values());
        return new ArrayList<N>(leafNodes);
    }

    public N getParent(N node)
    {
        return this.mNodeParentMapping.get(node);
    }

    /**
     * Returns an ordered list that creates a path from the parsed in node to the root node (if it exists) of the tree.
     * 
     * @param node
     *        the node to start from
     * @return the path from the node to its root, or an empty list if the node is null or not in the tree
     */
    public List<N> getPathToRoot(N node)
    {
        List<N> path = new ArrayList<N>(); // ordered path from node to root, for example assuming ( "", "01", "01.01", "01.01.01" ) then
        if ((node != null) && (contains(node)))
        {
            // add the initial node
            path.add(node);
            // add in all the parents
            for (N parent = getParent(node); parent != null; parent = getParent(parent))
                path.add(parent);
        }
        // a path of "01.01" would return ( "01.01", "01", "" ), hence the path list is ordered from the child node down to the main root node
        return path;
    }

    public List<N> getRootNodes()
    {
        Set<N> rootNodes = new LinkedHashSet<N>(mNodeList);
        rootNodes.removeAll(this.mNodeParentMapping.keySet());
        return new ArrayList<N>(rootNodes);
    }

    /**
     * The path includes the child itself, so a node in the tree counts as its own ancestor.
     */
    public boolean isAncestor(N child, N ancestor)
    {
        return getPathToRoot(child).contains(ancestor);
    }

    public boolean isEmpty()
    {
        return mNodeList.isEmpty();
    }

    /**
     * Is the parsed in node a leaf in the tree
     * 
     * @param node
     *        the node to check
     * @return true if the node is a leaf, false if the node is not a leaf or if the node is null or not in the tree
     */
    public boolean isLeafNode(N node)
    {
        // is the node value not null and in the tree
        boolean validNodeResult = (node != null) && contains(node);
        // is the node not in the parent node values.
        // the node will be in the parent node values if it is not a leaf, if it is a leaf it will be a child node value without children otherwise(its not in).
        return !validNodeResult || !this.mNodeParentMapping.values().contains(node) ? validNodeResult : false;
    }

    /**
     * Is the parsed in node a root in the tree
     * 
     * @param node
     *        the node to check
     * @return true if the node is a root, false if the node is not a root or if the node is null or not in the tree
     */
    public boolean isRootNode(N node)
    {
        // is the node value not null and in the tree
        boolean validNodeResult = (node != null) && contains(node);
        // is the node a root in the tree
        return validNodeResult ? (getParent(node) == null) : validNodeResult;
    }

    /**
     * Descendants are removed depth-first before the node. The child list is a fresh copy, so
     * removing entries while iterating it is allowed.
     */
    public void remove(N node)
    {
        if (mNodeList.contains(node))
        {
            for (N child : getImmediateChildren(node))
                remove(child);
            mNodeParentMapping.remove(node);
            mNodeList.remove(node);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (N item : getRootNodes())
            convertToText(stringBuilder, item, " -> ");
        return stringBuilder.toString();
    }

}
