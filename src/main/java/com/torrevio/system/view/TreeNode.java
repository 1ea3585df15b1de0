/*
 * A node of the tree shown by TreeListView. It holds display text, a code, a depth level, an
 * expanded flag, a list of children, a parent and an optional SteelDetailRecord. Both constructors
 * reduce kind to TYPE_PLAIN or TYPE_CLICKABLE, and only non-plain nodes without children are
 * reported on selection. The list's expand and collapse handling reads hasChildren and the
 * children list, and it overwrites child levels.
 */
package com.torrevio.system.view;

import java.util.ArrayList;

public class TreeNode {
	public static final int TYPE_PLAIN = 0;
	public static final int TYPE_CLICKABLE = 1;

	private String code;
	private String text;
	private boolean leaf;
	/**
	 * Kept apart from the children list: expanding and the row icon read this flag, not whether
	 * children exist.
	 */
	private boolean hasChildren;
	private int level;
	private boolean expanded;
	private ArrayList<TreeNode> children = new ArrayList<TreeNode>();
	private TreeNode parent;
	private int kind;

	private SteelDetailRecord detail;

	/**
	 * Starts as a root leaf at level 0, collapsed, with no children.
	 */
	public TreeNode(String code, String text, int kind) {
		this.code = code;
		this.text = text;
		this.level = 0;
		this.leaf = true;
		this.hasChildren = false;
		this.parent = null;
		if (kind == TreeNode.TYPE_PLAIN) {
			this.kind = TreeNode.TYPE_PLAIN;
		} else {
			this.kind = TreeNode.TYPE_CLICKABLE;
		}
	}

	/**
	 * Adds itself to the parent's children list. Unlike addChild, it leaves the parent's leaf and
	 * hasChildren flags unchanged and takes the level as given.
	 */
	public TreeNode(String code, String text, boolean leaf,
			boolean hasChildren, TreeNode parent, int level, boolean expanded,
			int kind) {
		this.code = code;
		this.text = text;
		this.leaf = leaf;
		this.hasChildren = hasChildren;
		this.parent = parent;
		if (this.parent != null) {
			this.parent.getChildren().add(this);
		}
		this.level = level;
		this.expanded = expanded;
		if (kind == TreeNode.TYPE_PLAIN) {
			this.kind = TreeNode.TYPE_PLAIN;
		} else {
			this.kind = TreeNode.TYPE_CLICKABLE;
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean hasChildren() {
		return this.hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public ArrayList<TreeNode> getChildren() {
		return this.children;
	}

	public TreeNode getParent() {
		return this.parent;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public int getKind() {
		return kind;
	}

	/**
	 * Unlike the constructors, any value is stored as given.
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}

	public SteelDetailRecord getDetail() {
		return detail;
	}

	public void setDetail(SteelDetailRecord detail) {
		this.detail = detail;
	}

	/**
	 * Marks this node as having children and sets the child's parent and level, one below this
	 * node. The child's own descendants keep their levels.
	 */
	public void addChild(TreeNode node) {
		this.children.add(node);
		this.leaf = false;
		this.hasChildren = true;
		node.parent = this;
		node.level = this.level + 1;
	}
}
