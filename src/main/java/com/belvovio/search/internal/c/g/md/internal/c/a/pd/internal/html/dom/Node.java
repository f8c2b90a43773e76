/*
 * Implements the abstract DOM tree node: each node keeps its parent, its first and last child and
 * its previous and next sibling links, and ChildNodeList reads and rewrites those links as the
 * child collection. Insertion and replacement check the DOM hierarchy rules, adopt the incoming
 * node into the parent's node document, relink it, notify DomEventHub and queue MutationRecords
 * through the document's context. Removal unlinks the node, notifies the hub and copies subtree
 * mutation observers from the parent chain onto the detached node. Cloning, equality, adoption and
 * normalization walk the same links recursively, and NodeFlags holds per-node state bits,
 * including a counted load-delay flag.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.DomEventHub;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.NamedNodeMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.mutations.MutationRecord;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.xpath.IXPathNSResolver;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l29j.FlagSet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l34f.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l35v.RegisteredObserverList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l38j.TypeUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l39f.Producer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l69p.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.InternalNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l96if.Assertions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArrayLists;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ItemList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 The Node class is the primary datatype for the entire Document Object Model. It represents a single node in the document tree.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Node")
public abstract class Node extends EventTarget implements IXPathNSResolver
{
	/** The node is an Element. */
	@DOMNameAttribute(name = "ELEMENT_NODE")
	public static final int ELEMENT_NODE = 1;

	/** The node is an Attr. */
	@DOMNameAttribute(name = "ATTRIBUTE_NODE")
	public static final int ATTRIBUTE_NODE = 2;

	/** The node is a CharacterData node that does not represent markup. */
	@DOMNameAttribute(name = "TEXT_NODE")
	public static final int TEXT_NODE = 3;

	/**
	 The node is a CdataSection.
	 */
	@DOMNameAttribute(name = "CDATA_SECTION_NODE")
	public static final int CDATA_SECTION_NODE = 4;

	/**
	 The node is an EntityReference.
	 */
	@DOMNameAttribute(name = "ENTITY_REFERENCE_NODE")
	public static final int ENTITY_REFERENCE_NODE = 5;

	/**
	 The node is an Entity.
	 */
	@DOMNameAttribute(name = "ENTITY_NODE")
	public static final int ENTITY_NODE = 6;

	/**
	 The node is a ProcessingInstruction.
	 */
	@DOMNameAttribute(name = "PROCESSING_INSTRUCTION_NODE")
	public static final int PROCESSING_INSTRUCTION_NODE = 7;

	/**
	 The node is a Comment.
	 */
	@DOMNameAttribute(name = "COMMENT_NODE")
	public static final int COMMENT_NODE = 8;

	/**
	 The node is a Document.
	 */
	@DOMNameAttribute(name = "DOCUMENT_NODE")
	public static final int DOCUMENT_NODE = 9;

	/**
	 The node is a DocumentType.
	 */
	@DOMNameAttribute(name = "DOCUMENT_TYPE_NODE")
	public static final int DOCUMENT_TYPE_NODE = 10;

	/**
	 The node is a DocumentFragment.
	 */
	@DOMNameAttribute(name = "DOCUMENT_FRAGMENT_NODE")
	public static final int DOCUMENT_FRAGMENT_NODE = 11;

	/**
	 The node is a Notation.
	 */
	@DOMNameAttribute(name = "NOTATION_NODE")
	public static final int NOTATION_NODE = 12;

	/**
	 * Each position constant is a distinct single bit, so several positions can be OR-ed into one
	 * mask; 0x02 | 0x08, for example, gives 0x0A.
	 */
	@DOMNameAttribute(name = "DOCUMENT_POSITION_DISCONNECTED")
	private static final int DOCUMENT_POSITION_DISCONNECTED = 0x01;

	@DOMNameAttribute(name = "DOCUMENT_POSITION_PRECEDING")
	private static final int DOCUMENT_POSITION_PRECEDING = 0x02;

	@DOMNameAttribute(name = "DOCUMENT_POSITION_FOLLOWING")
	private static final int DOCUMENT_POSITION_FOLLOWING = 0x04;

	@DOMNameAttribute(name = "DOCUMENT_POSITION_CONTAINS")
	private static final int DOCUMENT_POSITION_CONTAINS = 0x08;

	@DOMNameAttribute(name = "DOCUMENT_POSITION_CONTAINED_BY")
	private static final int DOCUMENT_POSITION_CONTAINED_BY = 0x10;

	@DOMNameAttribute(name = "DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC")
	private static final int DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC = 0x20;

	/**
	 Bit-vector to store the current state of the node.
	 */
	public NodeFlags flags = new NodeFlags();

	/**
	 The node document this node is owned by.
	 */
	public Document nodeDocument;

	/**
	 The Parent node of this node.
	 */
	protected Node parent;

	// internals
	/**
	 A list of child nodes.
	 */
	private ChildNodeList children;

	/**
	 The first child node.
	 */
	private Node first;

	/**
	 The last child node.
	 */
	private Node last;

	/**
	 The node before this node.
	 */
	private Node previous;

	/**
	 The node after this node.
	 */
	private Node next;

	/**
	 The observer list associated with this node.
	 */
	private RegisteredObserverList auto_RegisteredObservers;

	/**
	 The local name of the node.
	 */
	private String auto_LocalName;

	/**
	 The namespace URI of the node.
	 */
	private String auto_NamespaceURI;

	/**
	 The prefix of the node.
	 */
	private String auto_Prefix;

	/**
	 Initializes a new instance of the Node class with the specified node document  value.
	 */
	protected Node(Document document)
	{
		// The node document comes from the argument when given; otherwise it is worked out from
		// the node itself.
		Document doc;
		doc = document;
		if (doc == null)
		{
			// With no document argument, only a Document can be constructed, and it becomes its
			// own node document; any other node type leaves null here and fails the assertion
			// below.
			doc = TypeUtil.isInstance(Document.class, this) ? (Document) this : null;
		}

		this.nodeDocument = doc;

		Assertions.check(this.nodeDocument != null, "Unknown type of node.");

		// The child list stores nothing itself; it reads and writes this node's first and last
		// links and the children's sibling links, so it must be created with this node as owner.
		this.children = new ChildNodeList(this);
		setRegisteredObservers(new RegisteredObserverList());
	}

	/**
	 Adopts the given node into the specified node document.
	 */
	public static void adoptNode(Node node, Document document)
	{
		// The old document is read before detaching, so the comparison below uses the document the
		// node was in.
		Document nodeDocument = node.nodeDocument;

		// Remove node from its current parent and set document
		if (node.parent != null)
		{
			// Detaching runs even when the document does not change, and it queues a normal
			// removal record because observers are not suppressed here.
			Node.remove(node, node.parent, false);
		}

		if (document != nodeDocument)
		{
			// The subtree is only rewritten when the target document differs from the current one.
			adoptDescendantNode(node, document);
		}
	}

	/**
	 * Sets the new document on the node, on an element's attributes, and then on every descendant,
	 * recursing depth-first in pre-order.
	 */
	private static void adoptDescendantNode(Node node, Document document)
	{
		node.nodeDocument = document;
		// Attributes are not in the child chain, so an element's attributes must get the new
		// document separately or they would keep pointing at the old one.
		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			Element element = (Element) node;
			Iterator iterator = element.getAttributes().iterator();
			try
			{
				while (iterator.hasNext())
				{
					((Attr) iterator.next()).nodeDocument = document;
				}
			}
			finally
			{
				if (CastUtil.is(iterator, Disposable.class))
				{
					((Disposable) iterator).dispose();
				}
			}
		}

		// The hub is told about each node after its own document and attributes are updated and
		// before any of its children are visited.
		DomEventHub.current().onAdopt(node, document);

		// The parameter is reused as the cursor over the children, following first and then each
		// next link.
		for (node = node.first; node != null; node = node.next)
		{
			adoptDescendantNode(node, document);
		}
	}

	/**
	 Gets whether the two specified  nodes are equal.
	 */
	private static boolean isEqualNode(Node a, Node b)
	{
		// Identical references count as equal here, including two nulls, before the one-sided null
		// check below.
		if (ObjectUtil.referenceEquals(a, b))
		{
			return true;
		}

		if (ObjectUtil.referenceEquals(a, null) || ObjectUtil.referenceEquals(b, null))
		{
			return false;
		}

		// Types are compared on their low 16 bits, as in the other type checks in this class.
		if ((a.getNodeType() & 0xffff) != (b.getNodeType() & 0xffff))
		{
			return false;
		}

		switch (a.getNodeType())
		{
			// For elements only the name parts and the attribute count are checked here; attribute
			// contents and children are compared after the switch.
			case ELEMENT_NODE:
				Element element = (Element) a;
				Element element2 = (Element) b;

				// Both elements must have the same namespace URI, prefix and local name:
				if (!NullValue.valueEquals(element.getNamespaceURI(), element2.getNamespaceURI()) || !NullValue.valueEquals(element.getPrefix(), element2.getPrefix()) || !NullValue.valueEquals(element.getLocalName(), element2.getLocalName()))
				{
					return false;
				}

				// The number of attributes must be the same for both elements:
				if (element.getAttributes().getLength() != element2.getAttributes().getLength())
				{
					return false;
				}

				break;
			case ATTRIBUTE_NODE:
				Attr attr = (Attr) a;
				Attr attr2 = (Attr) b;

				if (!NullValue.valueEquals(attr.getNamespaceURI(), attr2.getNamespaceURI()) || !NullValue.valueEquals(attr.getLocalName(), attr2.getLocalName()))
				{
					return false;
				}

				if (!NullValue.valueEquals(attr.getValue(), attr2.getValue()))
				{
					return false;
				}

				break;
			case DOCUMENT_TYPE_NODE:
				DocumentType documentType = (DocumentType) a;
				DocumentType documentType2 = (DocumentType) b;

				if (!NullValue.valueEquals(documentType.getName(), documentType2.getName()) || !NullValue.valueEquals(documentType.getPublicId(), documentType2.getPublicId()) || !NullValue.valueEquals(documentType.getSystemId(), documentType2.getSystemId()))
				{
					return false;
				}

				break;
			case PROCESSING_INSTRUCTION_NODE:
				ProcessingInstruction processingInstruction = (ProcessingInstruction) a;
				ProcessingInstruction processingInstruction2 = (ProcessingInstruction) b;

				if (!NullValue.valueEquals(processingInstruction.getTarget(), processingInstruction2.getTarget()) || !NullValue.valueEquals(processingInstruction.getData(), processingInstruction2.getData()))
				{
					return false;
				}
				break;
			case TEXT_NODE:
			case COMMENT_NODE:
				if (!NullValue.valueEquals(((CharacterData) a).getData(), ((CharacterData) b).getData()))
				{
					return false;
				}
				break;
			// Types without a case, such as documents, fragments and CDATA sections, match on node
			// type alone and then depend on their children.
			default:
				break;
		}

		if (a.getNodeType() == Node.ELEMENT_NODE)
		{
			// Check the all attributes of elements are equal:
			NamedNodeMap attributesA = ((Element) a).getAttributes();
			NamedNodeMap attributesB = ((Element) b).getAttributes();
			// Attributes are paired by position in the two maps, not matched by name, and each
			// pair is compared with the same recursive equality rules.
			for (int i = 0; i < attributesA.getLength(); i++)
			{
				Node attrA = attributesA.get_Item(i);
				Node attrB = attributesB.get_Item(i);
				if (!Node.isEqualNode(attrA, attrB))
				{
					return false;
				}
			}
		}

		// Children are walked in lockstep. If a has three children and b has two, the third call
		// receives null for childB and returns false; if b has more, the loop ends with childB
		// still set and the check below returns false.
		Node childA = a.first;
		Node childB = b.first;
		while (childA != null)
		{
			if (!isEqualNode(childA, childB))
			{
				return false;
			}

			childA = childA.next;
			childB = childB.next;
		}

		if (childB != null)
		{
			return false;
		}

		return true;
	}

	/**
	 Ensures that the node can be inserted into the specified node before insertion.
	 */
	private static void ensurePreInsertionValidity(Node node, Node parent, Node child)
	{
		// Only a Document, a DocumentFragment or an Element may receive children.
		if ((parent.getNodeType() & 0xffff) != Node.DOCUMENT_NODE && (parent.getNodeType() & 0xffff) != Node.DOCUMENT_FRAGMENT_NODE && (parent.getNodeType() & 0xffff) != Element.ELEMENT_NODE)
		{
			throw DomExceptions.hierarchyRequestError();
		}

		// Rejects inserting a node into itself or into one of its own descendants, which would
		// turn the tree into a cycle.
		if (Node.containsIncludingHostElements(node, parent))
		{
			throw DomExceptions.hierarchyRequestError();
		}

		// A null child means append; a non-null child must currently be a child of parent.
		if (child != null && child.parent != parent)
		{
			throw DomExceptions.notFoundError();
		}

		// Only fragments, doctypes, elements, text, processing instructions and comments can be
		// inserted.
		if (!((node.getNodeType() & 0xffff) == Node.DOCUMENT_FRAGMENT_NODE) && !((node.getNodeType() & 0xffff) == Node.DOCUMENT_TYPE_NODE) && !((node.getNodeType() & 0xffff) == Node.ELEMENT_NODE) && !((node.getNodeType() & 0xffff) == Node.TEXT_NODE) && !((node.getNodeType() & 0xffff) == Node.PROCESSING_INSTRUCTION_NODE) && !((node.getNodeType() & 0xffff) == Node.COMMENT_NODE))
		{
			throw DomExceptions.hierarchyRequestError();
		}

		// Because && binds tighter than ||, this covers two separate cases: text directly under a
		// document, and a doctype under anything other than a document.
		if ((node.getNodeType() == Node.TEXT_NODE) && (parent.getNodeType() == Node.DOCUMENT_NODE) || (node.getNodeType() == Node.DOCUMENT_TYPE_NODE) && !((parent.getNodeType() & 0xffff) == Node.DOCUMENT_NODE))
		{
			throw DomExceptions.hierarchyRequestError();
		}

		// A document may hold at most one element and one doctype, and the doctype must come
		// before the element.
		if (parent.getNodeType() == Node.DOCUMENT_NODE)
		{
			if (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE)
			{
				if (node.hasMultipleChildrenOfType(Node.ELEMENT_NODE) || node.hasChildOfType(Node.TEXT_NODE))
				{
					throw DomExceptions.hierarchyRequestError();
				}

				// A fragment holding one element fails when the document already has an element,
				// when child is the doctype (the element would come before it), or when the
				// doctype follows child.
				if (node.hasChildOfType(Node.ELEMENT_NODE) && (parent.hasChildOfType(Node.ELEMENT_NODE) || TypeUtil.isNodeType(child, Node.DOCUMENT_TYPE_NODE) || ((child != null) && TypeUtil.isNodeType(child.next, Node.DOCUMENT_TYPE_NODE))))
				{
					throw DomExceptions.hierarchyRequestError();
				}
			}
			else if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				if (parent.hasChildOfType(Node.ELEMENT_NODE) || TypeUtil.isNodeType(child, Node.DOCUMENT_TYPE_NODE) || ((child != null) && TypeUtil.isNodeType(child.next, Node.DOCUMENT_TYPE_NODE)))
				{
					throw DomExceptions.hierarchyRequestError();
				}
			}
			else if (node.getNodeType() == Node.DOCUMENT_TYPE_NODE)
			{
				// A doctype fails if one already exists, if it would land right after an element,
				// or when appending to a document that already has an element.
				if (parent.hasChildOfType(Node.DOCUMENT_TYPE_NODE) || ((child != null) && TypeUtil.isNodeType(child.previous, Node.ELEMENT_NODE)) || ((child == null) && parent.hasChildOfType(Node.ELEMENT_NODE)))
				{
					throw DomExceptions.hierarchyRequestError();
				}
			}
		}
	}

	/**
	 Inserts this node into the specified node.
	 */
	private static Node preInsert(Node node, Node parent, Node child)
	{
		Node.ensurePreInsertionValidity(node, parent, child);
		Node reference = child;
		// Inserting a node before itself uses its next sibling as the reference, so the node keeps
		// its place relative to that sibling.
		if (reference == node)
		{
			reference = node.next;
		}

		// Adoption comes before linking; the node document is set before insert runs and queues
		// records through it.
		parent.nodeDocument.adoptNode(node);
		Node.insert(node, parent, reference, false);
		return node;
	}

	/**
	 Inserts the specified node before the reference node as a child of the current node.
	 */
	private static void insert(Node node, Node parent, Node child, boolean suppressObservers)
	{
		int count = node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE ? node.children.getLength() : 1;
		// The list of nodes to link is snapshotted first, because a fragment is emptied below and
		// its child list would then read as empty.
		Node[] nodes = node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE ? ((DocumentFragment) node).getChildNodes().toArray() : new Node[]
				{
					node
				};

		if (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE)
		{
			// Empty document fragment
			for (Node item : nodes)
			{

				// Fragment children are unlinked one at a time with records suppressed, and a
				// single record for the whole fragment is queued just after.
				Node.remove(item, node, true);
			}

			((DomEventHub) (node.nodeDocument.getContext())).queueMutation(node, MutationRecord.EMPTY_NODES, ArrayLists.toList(nodes), null, null);
		}

		// The sibling before the insertion point is read before any linking, so the record's
		// previousSibling is the node that preceded the inserted run.
		Node previous = child == null ? parent.last : child.previous;

		for (Node item : nodes)
		{
			// A null reference appends each node in order; otherwise each node goes right before
			// the same child, so the original order is kept.
			if (child == null)
			{
				// Append

				parent.children.append(item);
			}
			else
			{
				// Insert before child
				parent.children.insertBefore(item, child);
			}

			// Text changes are reported against the parent, once for each inserted text node.
			if (item.getNodeType() == Node.TEXT_NODE)
			{
				DomEventHub.current().onTextChanged(parent);
			}

			// The hub hears about each node as soon as it is linked, before the single parent
			// record below is queued.
			DomEventHub.current().onInsert(item);
		}

		// Mutation observer is not suppressed
		if (!suppressObservers)
		{
			((DomEventHub) (node.nodeDocument.getContext())).queueMutation(parent, ArrayLists.toList(nodes), MutationRecord.EMPTY_NODES, previous, child);
		}

		// The flag is set on the node that was passed in; for a fragment that is the fragment
		// itself.
		node.flags.addFlag(NodeFlags.CONNECTED);
	}

	/**
	 Replaces a child node within this node with the specified node.
	 */
	private static Node replace(Node child, Node node, Node parent)
	{
		// These checks mirror the pre-insertion ones, except that child must exist and the
		// existing element or doctype may be the very node being replaced.
		if ((parent.getNodeType() & 0xffff) != Node.DOCUMENT_NODE && (parent.getNodeType() & 0xffff) != Node.DOCUMENT_FRAGMENT_NODE && (parent.getNodeType() & 0xffff) != Element.ELEMENT_NODE)
		{
			throw DomExceptions.hierarchyRequestError();
		}

		if (Node.containsIncludingHostElements(node, parent))
		{
			throw DomExceptions.hierarchyRequestError();
		}

		if (child.parent != parent)
		{
			throw DomExceptions.notFoundError();
		}

		if (!((node.getNodeType() & 0xffff) == Node.DOCUMENT_FRAGMENT_NODE) && !((node.getNodeType() & 0xffff) == Node.DOCUMENT_TYPE_NODE) && !((node.getNodeType() & 0xffff) == Node.ELEMENT_NODE) && !((node.getNodeType() & 0xffff) == Node.TEXT_NODE) && !((node.getNodeType() & 0xffff) == Node.PROCESSING_INSTRUCTION_NODE) && !((node.getNodeType() & 0xffff) == Node.COMMENT_NODE))
		{
			throw DomExceptions.hierarchyRequestError();
		}

		if ((node.getNodeType() == Node.TEXT_NODE) && (parent.getNodeType() == Node.DOCUMENT_NODE) || (node.getNodeType() == Node.DOCUMENT_TYPE_NODE) && !((parent.getNodeType() & 0xffff) == Node.DOCUMENT_NODE))
		{
			throw DomExceptions.hierarchyRequestError();
		}

		if (parent.getNodeType() == Node.DOCUMENT_NODE)
		{
			if (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE)
			{
				if (node.hasMultipleChildrenOfType(Node.ELEMENT_NODE) || node.hasChildOfType(Node.TEXT_NODE))
				{
					throw DomExceptions.hierarchyRequestError();
				}

				// Example: replacing a document's only element with a fragment holding one element
				// passes, because getChildOfType returns that same child.
				if (node.hasChildOfType(Node.ELEMENT_NODE) && ((parent.hasChildOfType(Node.ELEMENT_NODE) && parent.getChildOfType(Node.ELEMENT_NODE) != child) || TypeUtil.isNodeType(child.next, Node.DOCUMENT_TYPE_NODE)))
				{
					throw DomExceptions.hierarchyRequestError();
				}
			}
			else if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				if ((parent.hasChildOfType(Node.ELEMENT_NODE) && parent.getChildOfType(Node.ELEMENT_NODE) != child) || TypeUtil.isNodeType(child.next, Node.DOCUMENT_TYPE_NODE))
				{
					throw DomExceptions.hierarchyRequestError();
				}
			}
			else if (node.getNodeType() == Node.DOCUMENT_TYPE_NODE)
			{
				// A doctype may only replace the existing doctype or go where no element comes
				// directly before it.
				if ((parent.hasChildOfType(Node.DOCUMENT_TYPE_NODE) && parent.getChildOfType(Node.DOCUMENT_TYPE_NODE) != child) || TypeUtil.isNodeType(child.previous, Node.ELEMENT_NODE))
				{
					throw DomExceptions.hierarchyRequestError();
				}
			}
		}

		// The node after child is the insertion point; if that is the new node itself, the point
		// moves one further, since the node is about to be relinked.
		Node reference = child.next;
		if (reference == node)
		{
			reference = node.next;
		}

		// The sibling before child is saved before removal clears child's links.
		Node previous = child.previous;
		parent.nodeDocument.adoptNode(node);

		IGenericList<Node> removedNodes = MutationRecord.EMPTY_NODES;

		if (child.parent != null)
		{
			removedNodes = ArrayLists.toList(new Node[]
					{
						child
					});
			// The old child is removed without its own record; removal and insertion are reported
			// together below.
			Node.remove(child, parent, true);
		}

		// Snapshotted before insert, which empties a fragment and would leave nothing to report.
		Node[] nodes = node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE ? ((DocumentFragment) node).getChildNodes().toArray() : new Node[]
				{
					node
				};

		// Only the parent's record is suppressed here; inserting a fragment still queues the
		// record for emptying the fragment.
		Node.insert(node, parent, reference, true);

		((DomEventHub) (node.nodeDocument.getContext())).queueMutation(parent, ArrayLists.toList(nodes), removedNodes, previous, reference);

		return child;
	}

	/**
	 Ensures that the node is child of current before removing node.
	 */
	private static Node preRemove(Node child, Node parent)
	{
		// Null, or a node whose parent is some other node, gives a NotFound error instead of
		// removing anything.
		if (child == null || child.parent != parent)
		{
			throw DomExceptions.notFoundError();
		}

		Node.remove(child, parent, false);

		return child;
	}

	/**
	 Removes the child node.
	 */
	private static void remove(Node node, Node parent, boolean suppressObservers)
	{
		// Live iterators of the document are informed before unlink clears the node's links.
		parent.nodeDocument.getIterators().removeFromIterators(node);

		// Both siblings are saved first, because unlink sets them to null and the mutation record
		// needs them.
		Node previous = node.previous;
		Node next = node.next;

		parent.children.unlink(node);

		DomEventHub.current().onRemove(node, parent);

		// Register on the node a copy of each subtree observer of the parent and its ancestors
		Iterator iterator = AncestorIterable.of(parent).iterator();
		try
		{
			while (iterator.hasNext())
			{
				Node descendant = (Node) iterator.next();
				ItemList<RegisteredObserverList.RegisteredObserver> observadescendantRegisteredObservers = new ItemList<RegisteredObserverList.RegisteredObserver>();
				Iterator observerIterator = descendant.getRegisteredObservers().iterator();
				try
				{
					while (observerIterator.hasNext())
					{
						RegisteredObserverList.RegisteredObserver registered = (RegisteredObserverList.RegisteredObserver) observerIterator.next();
						if (registered.options.getSubtree())
						{
							observadescendantRegisteredObservers.addItem(registered);
						}
					}
				}
				finally
				{
					if (CastUtil.is(observerIterator, Disposable.class))
					{
						((Disposable) observerIterator).dispose();
					}
				}

				Iterator subtreeIterator = observadescendantRegisteredObservers.iterator();
				try
				{
					while (subtreeIterator.hasNext())
					{
						RegisteredObserverList.RegisteredObserver registered = (RegisteredObserverList.RegisteredObserver) subtreeIterator.next();
						node.getRegisteredObservers().add(registered.target, registered.options.Clone(), registered);
					}
				}
				finally
				{
					if (CastUtil.is(subtreeIterator, Disposable.class))
					{
						((Disposable) subtreeIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (CastUtil.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// Callers that report the change themselves, such as replace, replaceAll and fragment
		// insertion, pass true and skip this record.
		if (!suppressObservers)
		{
			((DomEventHub) (parent.nodeDocument.getContext())).queueMutation(parent, MutationRecord.EMPTY_NODES, ArrayLists.toList(new Node[]
					{
						node
					}), previous, next);
		}

		// As on insertion, removing a text node is reported as a text change of the parent.
		if (node.getNodeType() == Node.TEXT_NODE)
		{
			DomEventHub.current().onTextChanged(parent);
		}

		node.flags.removeFlag(NodeFlags.CONNECTED);
	}

	/**
	 Replace all children with the specified node.
	 */
	public static void replaceAll(Node node, Node parent)
	{
		// The new node is adopted before the old children are removed.
		if (node != null)
		{
			parent.nodeDocument.adoptNode(node);
		}

		// Remember the current children as the removed nodes:
		Node[] removedNodesCollection = parent.children.toArray();
		// Added nodes are listed before insert runs, since inserting a fragment empties it.
		IGenericList<Node> addedNodesCollection = node == null ? MutationRecord.EMPTY_NODES : ArrayLists.toList(node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE ? node.children.toArray() : new Node[]
				{
					node
				});

		// The current first child is removed again and again until none is left, each time without
		// its own record.
		while (parent.first != null)
		{
			Node.remove(parent.first, parent, true);
		}

		if (node != null)
		{
			// One combined record is queued below with null siblings instead of a separate record
			// per removed or added node.
			Node.insert(node, parent, null, true);
		}

		((DomEventHub) (parent.nodeDocument.getContext())).queueMutation(parent, addedNodesCollection, ArrayLists.toList(removedNodesCollection), null, null);
	}

	/**
	 Gets whether the parent node is the node itself or one of its ancestors.
	 */
	private static boolean containsIncludingHostElements(Node parent, Node node)
	{
		// Walks node itself and then each parent upward; the result is true when the first
		// argument is met. Callers pass the inserted node first, so it is true when that node is
		// the target parent or one of its ancestors.
		Iterator iterator = AncestorIterable.of(node).iterator();
		try
		{
			while (iterator.hasNext())
			{
				if ((Node) iterator.next() == parent)
				{
					return true;
				}
			}

			return false;
		}
		finally
		{
			if (CastUtil.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 Clones the current Node.
	 */
	public static Node deepClone(Node node, Document document, boolean cloneChildren)
	{
		// Without a target document, the clone stays in the source node's document.
		if (document == null)
		{
			document = node.nodeDocument;
		}

		Node clone = null;

		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			// The element is created through the source node's document, and its node document is
			// overwritten with the target further below; each attribute is cloned through this
			// method and appended.
			clone = node.nodeDocument.createElementNS(((Element) node).getNamespaceURI(), node.getNodeName());
			Iterator iterator = ((Element) node).getAttributes().iterator();
			try
			{
				while (iterator.hasNext())
				{
					NamedNodeMap.append((Attr) Node.deepClone((Attr) iterator.next(), document, cloneChildren), (Element) clone);
				}
			}
			finally
			{
				if (CastUtil.is(iterator, Disposable.class))
				{
					((Disposable) iterator).dispose();
				}
			}
		}

		switch (node.getNodeType())
		{
			case Node.TEXT_NODE:
				clone = node.nodeDocument.createTextNode(((CharacterData) node).getData());
				break;
			case Node.COMMENT_NODE:
				clone = node.nodeDocument.createComment(((CharacterData) node).getData());
				break;
			case Node.DOCUMENT_NODE:
				Document doc = (Document) node;
				// Only the document element's namespace, if any, is carried over; the other
				// arguments are null.
				clone = doc.getImplementation().createDocument(doc.getDocumentElement() == null ? null : doc.getDocumentElement().getNamespaceURI(), null, null);
				break;
			case Node.DOCUMENT_TYPE_NODE:
				DocumentType definition = (DocumentType) node;
				clone = node.nodeDocument.createDocumentType(definition.getName(), definition.getPublicId(), definition.getSystemId(), definition.getInternalSubset());
				break;
			case Node.DOCUMENT_FRAGMENT_NODE:
				clone = node.nodeDocument.createDocumentFragment();
				break;
			case Node.ELEMENT_NODE:
				// Attributes are dealt with above
				break;
			case Node.ATTRIBUTE_NODE:
				Attr attr = (Attr) node;
				clone = node.nodeDocument.createAttributeNS(attr.getNamespaceURI(), attr.getNodeName());
				((Attr) clone).setValue(attr.getValue());
				break;
			case Node.PROCESSING_INSTRUCTION_NODE:
				ProcessingInstruction instruction = (ProcessingInstruction) node;
				clone = node.nodeDocument.createProcessingInstruction(instruction.getTarget(), instruction.getData());
				break;
			default:
				break;
		}

		if (clone != null)
		{
			// A cloned Document becomes the target document for all cloned descendants, so they
			// belong to the new document and not the old one.
			if (TypeUtil.isNodeType(clone, Node.DOCUMENT_NODE))
			{
				Document doc = (Document) clone;
				document = doc;
				clone.nodeDocument = doc;
			}
			else
			{
				clone.nodeDocument = document;
			}
		}

		// The hub is notified for every clone, whether or not children are copied.
		DomEventHub.current().onClone(clone, node, document, cloneChildren);
		if (cloneChildren)
		{
			// Cloned children are linked straight into the child list, without hierarchy checks,
			// adoption or mutation records. Deep-cloning an element with two text children yields
			// an element whose list links two new text nodes.
			for (Node child : node.children)
			{
				clone.children.append(Node.deepClone(child, document, cloneChildren));
			}
		}

		return clone;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 Gets the observer list associated with this node.
	 */
	public RegisteredObserverList getRegisteredObservers()
	{
		return auto_RegisteredObservers;
	}

	/**
	 Sets the observer list associated with this node.
	 */
	private void setRegisteredObservers(RegisteredObserverList value)
	{
		auto_RegisteredObservers = value;
	}

	/**
	 Gets node type.
	 */
	@DOMNameAttribute(name = "nodeType")
	public abstract int getNodeType();

	@DOMNameAttribute(name = "localName")
	public String getLocalName()
	{
		return auto_LocalName;
	}

	@DOMNameAttribute(name = "localName")
	protected void setLocalName(String value)
	{
		auto_LocalName = value;
	}

	/**
	 Gets node's namespace URI.
	 */
	@DOMNameAttribute(name = "namespaceURI")
	@DOMNullableAttribute
	public String getNamespaceURI()
	{
		return auto_NamespaceURI;
	}

	@DOMNameAttribute(name = "namespaceURI")
	@DOMNullableAttribute
	protected void setNamespaceURI(String value)
	{
		auto_NamespaceURI = value;
	}

	/**
	 Gets node's namespace prefix.
	 */
	@DOMNameAttribute(name = "prefix")
	@DOMNullableAttribute
	public String getPrefix()
	{
		return auto_Prefix;
	}

	@DOMNameAttribute(name = "prefix")
	@DOMNullableAttribute
	public void setPrefix(String value)
	{
		auto_Prefix = value;
	}

	/**
	 Gets node name.
	 */
	@DOMNameAttribute(name = "nodeName")
	public abstract String getNodeName();

	/**
	 Gets node's base URI.
	 */
	@DOMNameAttribute(name = "baseURI")
	public String getBaseURI()
	{
		// A missing node document gives null instead of asking a document for its base URI.
		if (nodeDocument == null)
		{
			return null;
		}
		else
		{
			return nodeDocument.getBaseURI();
		}
	}

	/**
	 Gets node's node document.
	 */
	@DOMNameAttribute(name = "ownerDocument")
	@DOMNullableAttribute
	public Document getOwnerDocument()
	{
		return this.nodeDocument;
	}

	/**
	 Gets node's parent node.
	 */
	@DOMNameAttribute(name = "parentNode")
	@DOMNullableAttribute
	public Node getParentNode()
	{
		return this.parent;
	}

	public void setParentNode(Node parent)
	{
		this.parent = parent;
	}

	/**
	 Gets node's parent element.
	 */
	@DOMNameAttribute(name = "parentElement")
	@DOMNullableAttribute
	public Element getParentElement()
	{
		// Only an Element parent is returned; a Document or DocumentFragment parent gives null.
		if (this.parent == null)
		{
			return null;
		}

		if (parent.getNodeType() == Node.ELEMENT_NODE)
		{
			return CastUtil.<Element>cast(parent, Element.class);
		}

		return null;
	}

	/**
	 Gets whether this node has any child nodes.
	 */
	@DOMNameAttribute(name = "hasChildNodes")
	public boolean hasChildNodes()
	{
		// Read from the first-child link, without walking the list.
		return first != null;
	}

	/**
	 Gets list of child nodes.
	 */
	@DOMNameAttribute(name = "childNodes")
	public NodeList getChildNodes()
	{
		return children;
	}

	/**
	 Gets first child node.
	 */
	@DOMNameAttribute(name = "firstChild")
	public Node getFirstChild()
	{
		return first;
	}

	/**
	 Gets last child node.
	 */
	@DOMNameAttribute(name = "lastChild")
	public Node getLastChild()
	{
		return last;
	}

	/**
	 Gets the node before this Node.
	 */
	@DOMNameAttribute(name = "previousSibling")
	public Node getPreviousSibling()
	{
		return previous;
	}

	/**
	 Gets the node after this Node.
	 */
	@DOMNameAttribute(name = "nextSibling")
	public Node getNextSibling()
	{
		return next;
	}

	/**
	 Gets list of attributes. The base implementation returns null.
	 */
	@DOMNameAttribute(name = "attributes")
	public NamedNodeMap getAttributes()
	{
		// Subclasses that have attributes override this; the base has none.
		return null;
	}

	/**
	 Gets whether this node has any attributes.
	 */
	@DOMNameAttribute(name = "hasAttributes")
	public boolean hasAttributes()
	{
		return false;
	}

	/**
	 Gets or sets node's value.
	 */
	@DOMNameAttribute(name = "nodeValue")
	public String getNodeValue()
	{
		return null;
	}

	@DOMNameAttribute(name = "nodeValue")
	public void setNodeValue(String value)
	{
	}

	/**
	 Gets or sets node's text content.
	 */
	@DOMNameAttribute(name = "textContent")
	public String getTextContent()
	{
		return null;
	}

	@DOMNameAttribute(name = "textContent")
	public void setTextContent(String value)
	{
	}

	/**
	 Gets list of child nodes.
	 */
	@InternalNameAttribute(name = "ChildNodesInternal")
	public final NodeList getChildNodesInternal()
	{
		return children;
	}

	/**
	 Merges any adjacent text nodes and removes empty text nodes.
	 */
	@DOMNameAttribute(name = "normalize")
	public void normalize()
	{
		// Show text nodes only
		ITreeWalker walker = nodeDocument.createTreeWalker(this, 4L, null);
		// The walker is rooted at this node and shows only text nodes (4L), so every text
		// descendant is visited in document order.
		while (walker.nextNode() != null)
		{
			Text node = (Text) walker.getCurrentNode();
			int length = node.getLength();

			// Remove empty text nodes:
			if (length == 0)
			{
				// An empty text node is removed, and the walk moves on from it.
				node.parent.removeChild(node);
				continue;
			}

			// Merge adjacent text nodes:

			TextBuilder builder = new TextBuilder();

			// The next sibling is read again after each removal, because removing it moves the
			// following node up. Example: "a","b","" merges as "a" plus "b" plus "", giving "ab"
			// with both siblings gone.
			Node next = node.getNextSibling();
			while ((next != null) && (next.getNodeType() == Node.TEXT_NODE))
			{
				Text text = (Text) next;
				builder.append(text.getData());
				length += text.getLength();

				node.parent.removeChild(next);

				next = node.getNextSibling();
			}

			// Merged text is appended after the node's current data, at offset equal to its
			// length, so the node keeps its place in the tree.
			node.replaceData(node.getLength(), 0, builder.toString());
		}
	}

	/**
	 Returns a duplicate of this node.
	 */
	@DOMNameAttribute(name = "cloneNode")
	public Node cloneNode(@DOMParameterAttribute(name = "deep", optional = true) boolean deep)
	{
		// A null document makes the clone belong to this node's own document.
		return Node.deepClone(this, null, deep);
	}

	/**
	 Returns whether this node is equal to the given node.
	 */
	@DOMNameAttribute(name = "isEqualNode")
	public boolean isEqualNode(@DOMNullableAttribute Node otherNode)
	{
		return Node.isEqualNode(this, otherNode);
	}

	/**
	 Returns whether this node is the same node as the given node.
	 */
	@DOMNameAttribute(name = "isSameNode")
	public boolean isSameNode(Node otherNode)
	{
		return ObjectUtil.referenceEquals(this, otherNode);
	}

	/**
	 Returns a bitmask indicating the document order of the given node in relation to this node.
	 */
	@DOMNameAttribute(name = "compareDocumentPosition")
	private short compareDocumentPosition(Node other)
	{
		// Document position comparison is not supported; every call throws NotSupportedException.
		throw new NotSupportedException();
	}

	/**
	 Returns the prefix associated to the given namespace URI for this node.
	 */
	@DOMNameAttribute(name = "lookupPrefix")
	public String lookupPrefix(@DOMNullableAttribute String namespaceURI)
	{
		return NamespaceResolver.lookupPrefix(this, namespaceURI);
	}

	/**
	 Returns the namespace URI associated to the given prefix for this node.
	 */
	@Override
	@DOMNameAttribute(name = "lookupNamespaceURI")
	public String lookupNamespaceURI(@DOMNullableAttribute String prefix)
	{
		return NamespaceResolver.lookupNamespaceURI(this, prefix);
	}

	/**
	 Returns a {@code Boolean} value indicating whether the given namespace URI is the default namespace for this node.
	 */
	@DOMNameAttribute(name = "isDefaultNamespace")
	public boolean isDefaultNamespace(@DOMNullableAttribute String namespaceURI)
	{
		return NamespaceResolver.isDefaultNamespace(this, namespaceURI);
	}

	/**
	 Inserts a new child node before a given reference node in this node.
	 */
	@DOMNameAttribute(name = "insertBefore")
	public Node insertBefore(Node node, @DOMNullableAttribute Node child)
	{
		// A null child appends, following the same validation as appendChild.
		return Node.preInsert(node, this, child);
	}

	/**
	 Replaces a child node in this node with a new node.
	 */
	@DOMNameAttribute(name = "replaceChild")
	public Node replaceChild(Node node, @DOMNullableAttribute Node child)
	{
		// The arguments are passed to replace in a different order: the old child comes first.
		return Node.replace(child, node, this);
	}

	/**
	 Removes a child node from this node.
	 */
	@DOMNameAttribute(name = "removeChild")
	public Node removeChild(Node child)
	{
		return Node.preRemove(child, this);
	}

	/**
	 Adds a new child node as the last child of this node.
	 */
	@DOMNameAttribute(name = "appendChild")
	public Node appendChild(Node node)
	{
		// Insert without reference
		Node.preInsert(node, this, null);

		// The node that was passed in is returned; for a fragment that is the fragment, which is
		// empty by now.
		return node;
	}

	@Override
	protected void dispose(boolean disposing)
	{
		// Dispose all child nodes:
		Node child = first;
		// Each child is disposed before the base class disposes this node.
		while (child != null)
		{
			child.dispose();
			child = child.next;
		}

		super.dispose(disposing);
	}

	/**
	 * Linear scan of the direct children only; descendants further down are not checked.
	 */
	private boolean hasChildOfType(int type)
	{
		Node child = first;
		while (child != null)
		{
			if (child.getNodeType() == type)
			{
				return true;
			}
			child = child.next;
		}

		return false;
	}

	/**
	 * Returns the first direct child of the given type, or null when there is none.
	 */
	private Node getChildOfType(int type)
	{
		Node child = first;
		while (child != null)
		{
			if (child.getNodeType() == type)
			{
				return child;
			}
			child = child.next;
		}

		return null;
	}

	/**
	 * The boolean marks the first match; a second match returns true at once. Example: element,
	 * comment, element returns true on the third child.
	 */
	private boolean hasMultipleChildrenOfType(int type)
	{
		boolean child = false;
		Node childNode = first;
		while (childNode != null)
		{
			if (childNode.getNodeType() == type)
			{
				if (child)
				{
					return true;
				}

				child = true;
			}
			childNode = childNode.next;
		}

		return false;
	}

	@Override
	public String toString()
	{
		// The text has the form name, Value="value", using nodeName and nodeValue; the base
		// nodeValue is null.
		return NullValue.format("{0}, Value=\"{1}\"", new Object[]
				{
					this.getNodeName(), this.getNodeValue()
				});
	}

	/**
	 * Named bit flags for node state, defined once in a static builder and shared by all
	 * instances.
	 */
	public static class NodeFlags extends FlagSet
	{
		public static final int NODE_FIRST_CHILD;

		public static final int NODE_READ_ONLY;

		public static final int DETACHED;

		public static final int SUPPRESS_OBSERVERS;

		public static final int OBSERVER_SUPPRESSED;

		public static final int CONNECTED;

		// for input

		/**
		 Node is input and value content attribute was changed.
		 */
		public static final int DIRTY_VALUE_FLAG;

		/**
		 Node is input and checked content attribute was changed.
		 */
		public static final int DIRTY_CHECKEDNESS_FLAG;

		// Visual

		/**
		 Node is rendered as a shape.
		 */
		public static final int NODE_IS_SHAPE;

		public static final int NODE_IS_TEXT_CONTENT;

		public static final int NODE_IS_CONTAINER;

		public static final int NODE_IS_GRAPHICS;

		public static final int NODE_IS_DESCRIPTIVE_ELEMENT;

		public static final int NODE_NEVER_RENDERED;

		// Loader

		public static final int DELAYS_THE_LOAD_EVENT;

		public static final int READY_FOR_POST_LOAD_TASKS;

		public static final int COMPLETELY_LOADED;

		/**
		 * Holds the builder that defined the flags, so every instance made with the no-argument
		 * constructor uses the same bit layout.
		 */
		private static AtomicReference<Builder> sharedBuilder = new AtomicReference<Builder>(null);

		static
		{
			// Each define call registers a name in order; reordering these lines changes the bit
			// assigned to each flag.
			Builder builder = new Builder();

			NODE_FIRST_CHILD = builder.define("NODE_FIRST_CHILD");
			NODE_READ_ONLY = builder.define("NODE_READ_ONLY");
			DETACHED = builder.define("DETACHED");
			SUPPRESS_OBSERVERS = builder.define("SUPPRESS_OBSERVERS");
			OBSERVER_SUPPRESSED = builder.define("OBSERVER_SUPPRESSED");
			CONNECTED = builder.define("CONNECTED");

			DIRTY_VALUE_FLAG = builder.define("DIRTY_VALUE_FLAG");
			DIRTY_CHECKEDNESS_FLAG = builder.define("DIRTY_CHECKEDNESS_FLAG");

			NODE_IS_SHAPE = builder.define("NODE_IS_SHAPE");
			NODE_IS_TEXT_CONTENT = builder.define("NODE_IS_TEXT_CONTENT");
			NODE_IS_CONTAINER = builder.define("NODE_IS_CONTAINER");
			NODE_IS_GRAPHICS = builder.define("NODE_IS_GRAPHICS");
			NODE_IS_DESCRIPTIVE_ELEMENT = builder.define("NODE_IS_DESCRIPTIVE_ELEMENT");
			NODE_NEVER_RENDERED = builder.define("NODE_NEVER_RENDERED");

			DELAYS_THE_LOAD_EVENT = builder.define("DELAYS_THE_LOAD_EVENT");
			READY_FOR_POST_LOAD_TASKS = builder.define("READY_FOR_POST_LOAD_TASKS");
			COMPLETELY_LOADED = builder.define("COMPLETELY_LOADED");

			sharedBuilder.set(builder);
		}

		protected NodeFlags(Builder builder)
		{
			super(builder);
		}

		/**
		 * Uses the shared builder filled in by the static block; class initialization completes
		 * before any instance is made, so it is set by then.
		 */
		public NodeFlags()
		{
			super(sharedBuilder.get());
		}

		/**
		 * Counts how many times DELAYS_THE_LOAD_EVENT has been set without being cleared.
		 */
		private AtomicInteger loadDelayCount = new AtomicInteger();

		/**
		 * Setting the load-delay flag also raises its counter; every other flag is simply added.
		 */
		public void setFlag(int flag)
		{
			// Increment delay count:
			if (flag == DELAYS_THE_LOAD_EVENT)
			{
				loadDelayCount.incrementAndGet();
			}
			addFlag(flag);
		}

		/**
		 * Only the load-delay flag is handled: it is removed once the counter returns to zero. Set
		 * twice then cleared once, the flag stays; a second clear removes it. Other flags are not
		 * changed by this method.
		 */
		public void clearFlag(int flag)
		{
			if (flag == DELAYS_THE_LOAD_EVENT)
			{
				// Decrement delay count:
				if (loadDelayCount.decrementAndGet() == 0)
				{
					removeFlag(flag);
				}
			}
		}

	}

	/**
	 * Live child collection with no storage of its own: every operation reads or rewrites the
	 * owner's first and last links and the children's sibling links.
	 */
	private static class ChildNodeList extends NodeList
	{
		/**
		 The node whose children this list holds.
		 */
		private final Node owner;

		public ChildNodeList(Node owner)
		{
			this.owner = owner;
		}

		/**
		 Appends child node to the node. Last child is updated.
		 */
		public void append(Node node)
		{
			// The node must already be detached; only its previous and parent links are set here,
			// so a stale next link would carry over.
			if (this.owner.first == null)
			{
				this.owner.first = node;
				this.owner.last = node;
			}
			else
			{
				Node last = this.owner.last;
				last.next = node;
				node.previous = last;
				this.owner.last = node;
			}

			node.parent = this.owner;
		}

		/**
		 Inserts child node before specified node.
		 */
		public void insertBefore(Node node, Node reference)
		{
			// Splices the node between the reference and its previous sibling; last never changes
			// because the reference stays after it, and when there is no previous sibling the node
			// becomes first.
			Node previous = reference.previous;

			node.previous = previous;
			node.next = reference;

			if (previous != null)
			{
				previous.next = node;
			}
			else
			{
				this.owner.first = node;
			}
			reference.previous = node;

			node.parent = this.owner;
		}

		/**
		 Removes node from the owner node.
		 */
		public void unlink(Node node)
		{
			// Remove a single child node
			if (this.owner.first == node)
			{
				// Remove first node

				this.owner.first = node.next;
			}

			// When the node is the only child, the two checks above and here set both first and
			// last to null.
			if (this.owner.last == node)
			{
				// Remove last node

				this.owner.last = node.previous;
			}

			if (node.previous != null)
			{
				// Set previous sibling

				node.previous.next = node.next;
			}

			if (node.next != null)
			{
				// Set next sibling

				node.next.previous = node.previous;
			}

			// All of the node's links are cleared so it can be appended or inserted again from a
			// clean state.
			node.next = null;
			node.previous = null;

			node.parent = null;
		}

		/**
		 Gets child node by index. Can be slow O(n).
		 */
		@Override
		public Node get_Item(int index)
		{
			// Walks from the first child, counting down; a negative index or one at or past the
			// length gives null. Index 2 of x, y, z returns z.
			if (index < 0)
			{
				return null;
			}

			Node child = this.owner.first;
			while (child != null)
			{
				if (index == 0)
				{
					return child;
				}

				index--;

				child = child.next;
			}

			return null;
		}

		/**
		 Gets the number of nodes in the list. Can be slow O(n).
		 */
		@Override
		public int getLength()
		{
			// Counted by walking the whole chain on every call, so the cost grows with the number
			// of children.
			int count = 0;
			Node child = this.owner.first;
			while (child != null)
			{
				count++;
				child = child.next;
			}
			return count;
		}

		@Override
		public IEnumerator2<Node> iterator()
		{
			return new ChildIterator(this.owner);
		}

		/**
		 * The cursor moves in hasNext, and next only returns the node reached; each next must
		 * therefore follow a hasNext, and two hasNext calls in a row skip a node.
		 */
		private static class ChildIterator implements IEnumerator2
		{
			private Node owner;
			private Node current;

			public ChildIterator(Node owner)
			{
				this.owner = owner;
			}

			@Override
			public void dispose()
			{
				this.owner = null;
			}

			@Override
			public boolean hasNext()
			{
				// A null cursor means the walk has not started, so the first call begins at the
				// owner's first child.
				if (this.current == null)
				{
					this.current = this.owner.first;
					if (this.current == null)
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				else
				{
					// The last child leaves the cursor where it is and returns false.
					if (this.current.next == null)
					{
						return false;
					}
					else
					{
						this.current = this.current.next;
						return true;
					}
				}
			}

			@Override
			public void reset()
			{
				this.current = null;
			}

			public Node getCurrent()
			{
				return this.current;
			}

			@Override
			public void remove()
			{
				throw new UnsupportedOperationException();
			}

			@Override
			public Object next()
			{
				return getCurrent();
			}
		}
	}

	private static class AncestorIterable implements IEnumerable2<Node>
	{
		private Producer<IEnumerator2<Node>> producer;

		private AncestorIterable(Producer<IEnumerator2<Node>> producer)
		{
			this.producer = producer;
		}

		public static IEnumerable2<Node> of(final Node node)
		{
			return new AncestorIterable(new Producer<IEnumerator2<Node>>()
			{
				@Override
				public IEnumerator2<Node> invoke()
				{
					return new AncestorIterator(node);
				}
			});
		}

		@Override
		public IEnumerator2<Node> iterator()
		{
			return this.producer.invoke();
		}

		/**
		 * Yields the start node first and then each parent up to the root; like ChildIterator, it
		 * moves in hasNext and returns the current node from next.
		 */
		private static class AncestorIterator implements IEnumerator2
		{
			private final Node start;

			private Node current;

			public AncestorIterator(Node start)
			{
				this.start = start;
			}

			@Override
			public void dispose()
			{
			}

			@Override
			public boolean hasNext()
			{
				// A null cursor starts at the start node itself, which is why ancestor walks here
				// always include the node they begin from.
				if (this.current == null)
				{
					this.current = this.start;
					return true;
				}
				else if (this.current.parent != null)
				{
					this.current = this.current.parent;
					return true;
				}

				return false;
			}

			@Override
			public void reset()
			{
				this.current = null;
			}

			public Node getCurrent()
			{
				return this.current;
			}

			@Override
			public void remove()
			{
				throw new UnsupportedOperationException();
			}

			@Override
			public Object next()
			{
				return getCurrent();
			}
		}
	}
}
