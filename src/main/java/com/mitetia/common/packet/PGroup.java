/*
 * Holds a named group in a tree of nodes and builds, queries and serializes that tree. Each group
 * keeps its children in an insertion-ordered map keyed by name. A name added once maps to a PNode
 * or PGroup, and adding a second group under the same name replaces the entry with a PGroups that
 * holds all of them. Objects are encoded by two recursive families: addNodesWithObject writes
 * "items"/"item" groups tagged with name and voclass attributes, while addObject writes groups
 * named after fields and tagged with itemclass. getAsObject walks the tree back into objects,
 * taking the target type from the passed class or those attributes, and toString renders the tree
 * as XML-style text.
 */
package com.mitetia.common.packet;

import com.mitetia.common.util.BeanUtils;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PGroup extends PNode implements Serializable {
    /**
     * Attribute and node names that the encoders write and the decoders read back; renaming one
     * stops trees written under the old name from decoding.
     */
    private final static String ATTRIBUTE_NAME = "name";
    private final static String ATTRIBUTE_VALUE = "value";
    private final static String ATTRIBUTE_VOCLASS = "voclass";
    private final static String ATTRIBUTE_ITEMCLASS = "itemclass";
    public final static String NODE_REQUEST = "request";
    public final static String NODE_ITEMS = "items";
    private final static String NODE_ITEM = "item";
    private final static String NODE_PROP = "prop";

    /**
     * Class objects filled on first use by Class.forName and then reused by every instance.
     */
    static Class objectArrayClass;
    static Class stringClass;
    static Class mapClass;
    static Class collectionClass;
    static Class listClass;

    private static final long serialVersionUID = 7853657815951886612L;
    /**
     * Shared by all instances and used only when addNode(String, Object) receives a Date.
     */
    private final static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Child entries keyed by node name, in insertion order; each value is a PNode, a PGroup, or a
     * PGroups when the same group name was added more than once.
     */
    private Map mapNode = new LinkedHashMap();
    /**
     * Owning packet: addGroup(String) gets fresh child groups from it, and it is passed to each
     * PGroups built when a name repeats.
     */
    private Packet packet;
    private String groupname;

    /**
     * The name is passed to PNode as the node name and also kept here as the group name.
     */
    PGroup(Packet packet, String groupname) {
        super(groupname);
        this.packet = packet;
        this.groupname = groupname;
    }

    /**
     * Copies the base node state through PNode.copy, then recreates every child group under
     * newGroup recursively. Each member of a repeated entry is added to newGroup under the shared
     * name, so newGroup.addGroup rebuilds the PGroups once the second copy arrives. The loop
     * itself handles only PGroup and PGroups entries.
     */
    public void copy(PGroup newGroup){
        super.copy(newGroup);

        if (this.mapNode.size() > 0) {
            Iterator iter = this.mapNode.values().iterator();

            while (iter.hasNext()) {
                Object obj = iter.next();

                if (obj instanceof PGroup) {
                    // addGroup returns a fresh empty group, or a new member of a repeated group,
                    // which the recursive copy then fills.
                    PGroup group = newGroup.addGroup(((PGroup) obj).getGroupname());

                    ((PGroup) obj).copy(group);
                } else if (obj instanceof PGroups) {
                    List lst = ((PGroups) obj).getAllGroups();

                    for (int i = 0; i < lst.size(); i++) {
                        PGroup group = newGroup.addGroup(((PGroups) obj).getGroupname());

                        ((PGroup) lst.get(i)).copy(group);
                    }
                }
            }
        }
   }

    protected Packet getPacket() {
        return packet;
    }

    /**
     * getAllNodes treats a group with no children as a leaf, even when it has attributes.
     */
    public boolean hasSubNode() {
        return mapNode.size() > 0;
    }

    /**
     * Gets the groupname attribute of the PGroup object
     *
     * @return The groupname value
     */
    public String getGroupname() {
        return groupname;
    }

    /**
     * Changes only this field; the key under which a parent map stores this group stays as it was.
     */
    void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * Gets a child node, a list of matches for repeated groups, or an attribute.
     * The path is separated by '/', and an attribute is prefixed with '@', e.g. item/itemsub/@attr
     *
     * @param namepath the path of the node or attribute
     * @return the found node, list or attribute value
     */
    public Object get(String namepath) {
        // Only the first segment is resolved here; the rest of the path is passed on to the child
        // by recursion.
        int pos = namepath.indexOf('/');
        String name;

        // pos > 0 excludes a leading '/'; in that case the whole string is used as the name.
        if (pos > 0) {
            name = namepath.substring(0, pos);
        } else {
            name = namepath;
        }

        Object attribute;

        // An attribute segment ends the lookup, so any text after it, as in "@a/b", is ignored.
        if (name.charAt(0) == '@') {
            attribute = getAttribute(name.substring(1));
        } else {
            attribute = mapNode.get(name);

            if (attribute != null) {
                // A repeated group fans the remaining path out over every member. For example,
                // "item/@name" over three items, two of them with names, gives a two-element list;
                // null results are dropped. With no remaining path, the groups themselves are
                // listed. The result is a List even when only one member matches.
                if (attribute instanceof PGroups) {
                    name = namepath.substring(pos + 1);
                    List lstGroups = new ArrayList();
                    Iterator iter = ((PGroups) attribute).getAllGroups().iterator();

                    while (iter.hasNext()) {
                        PGroup group = (PGroup) iter.next();

                        if (pos < 0) {
                            lstGroups.add(group);
                        } else {
                            Object obj = group.get(name);

                            if (obj != null) {
                                lstGroups.add(obj);
                            }
                        }
                    }

                    return lstGroups;
                } else {
                    // A single child with a remaining path must be a PGroup to recurse into.
                    if (pos >= 0) {
                        attribute = ((PGroup) attribute).get(namepath.substring(pos + 1));
                    }
                }
            }
        }

        // null when the name or attribute is absent.
        return attribute;
    }

    /**
     * Sets the value of the node or attribute at the given path, creating missing groups.
     *
     * @param namepath the path of the node or attribute
     * @param value    the new value
     */
    public void set(String namepath, String value) {
        // Splits the path the same way as get, but creates missing children instead of reporting
        // null.
        int pos = namepath.indexOf('/');
        String name;

        if (pos > 0) {
            name = namepath.substring(0, pos);
        } else {
            name = namepath;

            // An empty path sets this group's own value. This includes what remains after a
            // trailing '/': "a/" sets the value of child a.
            if (name.length() == 0) {
                this.setValue(value);

                return;
            }
        }

        if (name.charAt(0) == '@') {
            putAttribute(name.substring(1), value);
        } else {
            Object obj = mapNode.get(name);

            // Missing children are always created as groups through addGroup, never as plain
            // PNodes. For example, set("order/@id", "7") on an empty group adds an "order" group
            // and puts id="7" on it.
            if (obj == null) {
                if (pos < 0) {
                    addGroup(name).setValue(value);
                } else {
                    addGroup(name).set(namepath.substring(pos + 1), value);
                }
            } else {
                // For a repeated group the value is written to every member, not just the first.
                if (obj instanceof PGroups) {
                    name = namepath.substring(pos + 1);

                    Iterator iter = ((PGroups) obj).getAllGroups().iterator();

                    while (iter.hasNext()) {
                        PGroup group = (PGroup) iter.next();

                        if (pos < 0) {
                            group.setValue(value);
                        } else {
                            group.set(name, value);
                        }
                    }
                } else {
                    // A plain PNode can only take a value; a remaining path needs a PGroup.
                    if (pos < 0) {
                        ((PNode) obj).setValue(value);
                    } else {
                        ((PGroup) obj).set(namepath.substring(pos + 1), value);
                    }
                }
            }
        }
    }

    /**
     * Returns the raw entry, so a single group comes back as its PGroup.
     */
    public PNode getNode(String nodename) {
        return (PNode) mapNode.get(nodename);
    }

    /**
     * null when no entry exists or the entry has no value.
     */
    public String getNodeValue(String nodename) {
        PNode node = getNode(nodename);

        return (node != null) ? node.getValue() : null;
    }

    /**
     * Reuses an existing entry of that name instead of replacing it, so two calls keep one node
     * and the last setValue wins.
     */
    public PNode addNode(String nodename) {
        PNode node;

        if (mapNode.containsKey(nodename)) {
            node = (PNode) mapNode.get(nodename);
        } else {
            node = new PNode(nodename);
            mapNode.put(nodename, node);
        }

        return node;
    }

    public PNode addNode(String nodename, String nodevalue) {
        PNode node = addNode(nodename);

        node.setValue(nodevalue);

        return node;
    }

    /**
     * Double.toString gives forms such as "1.0" or "1.0E10".
     */
    public PNode addNode(String nodename, double nodevalue) {
        PNode node = addNode(nodename);

        node.setValue(Double.toString(nodevalue));

        return node;
    }

    public PNode addNode(String nodename, int nodevalue) {
        PNode node = addNode(nodename);

        node.setValue(Integer.toString(nodevalue));

        return node;
    }

    /**
     * A null value leaves the node's current value as it is; a Date is formatted with SDF, and
     * anything else uses toString.
     */
    public PNode addNode(String nodename, Object nodevalue) {
        PNode node = addNode(nodename);

        if (nodevalue != null) {
            if (nodevalue instanceof Date) {
                node.setValue(SDF.format((Date) nodevalue));
            } else {
                node.setValue(nodevalue.toString());
            }
        }

        return node;
    }
 
    /**
     * Sets the CDATA flag on the node, whether it is new or already present.
     */
    public PNode addCDataNode(String nodename) {
        PNode node;

        if (mapNode.containsKey(nodename)) {
            node = (PNode) mapNode.get(nodename);
        } else {
            node = new PNode(nodename);
            mapNode.put(nodename, node);
        }
        node.setCDataNode(true);
        return node;
    }

    /**
     * Goes through addNode, so an existing node of that name is reused and its value replaced.
     */
    public PNode addCDataNode(String nodename, String nodevalue) {
        PNode node = addNode(nodename);

        node.setValue(nodevalue);
        node.setCDataNode(true);
        return node;
    }


    /**
     * The first group under a name is stored directly. The second call wraps the existing group in
     * a PGroups, stores that under the name and appends a new member; later calls append further
     * members. A new name gets a fresh group from packet.newGroup.
     */
    public PGroup addGroup(String groupName) {
        PGroup group;

        if (mapNode.containsKey(groupName)) {
            Object obj = mapNode.get(groupName);

            if (obj instanceof PGroup) {
                PGroups pgroups = new PGroups(packet, (PGroup) obj);

                mapNode.put(groupName, pgroups);
                obj = pgroups;
            }

            group = ((PGroups) obj).addGroup();
        } else {
            group = packet.newGroup(groupName);
            mapNode.put(groupName, group);
        }

        return group;
    }
    
    /**
     * Follows the same promotion rule as addGroup(String) but inserts the given group instead of
     * making one. For a repeated name it returns whatever PGroups.addGroup gives back; otherwise
     * it returns newGroup itself.
     */
    public PGroup addGroup(PGroup newGroup) {
        String groupName = newGroup.getGroupname();
        if (mapNode.containsKey(groupName)) {
            Object obj = mapNode.get(groupName);

            if (obj instanceof PGroup) {
                PGroups pgroups = new PGroups(packet, (PGroup) obj);

                mapNode.put(groupName, pgroups);
                obj = pgroups;
            }

            newGroup = ((PGroups) obj).addGroup(newGroup);
        } else {
            mapNode.put(groupName, newGroup);
        }

        return newGroup;
    }


    /**
     * For a repeated name only the first member is returned; null when the name is absent.
     */
    public PGroup getGroup(String groupName) {
        Object obj = mapNode.get(groupName);
        return obj instanceof PGroups ? (PGroup) ((PGroups) obj).getAllGroups().get(0) : (PGroup) obj;
    }

    /**
     * The entry must already be a PGroups, meaning the name was added at least twice; a name with
     * one group holds a plain PGroup.
     */
    public PGroups getRepeatGroup(String groupName) {

        return (PGroups) mapNode.get(groupName);
    }

    /**
     * Gets all child groups, with repeated groups expanded.
     *
     * @return The list of child groups
     */
    public List getAllGroups() {
        // Collects direct child groups in insertion order, expanding each PGroups into its
        // members; plain PNodes are left out.
        List lstGroups = new ArrayList();
        Iterator iter = mapNode.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object node = entry.getValue();

            if (node instanceof PGroup) {
                lstGroups.add(node);
            }
            else if (node instanceof PGroups) {
                lstGroups.addAll(((PGroups) node).getAllGroups());
            }
        }

        return lstGroups;
    }

    /**
     * Compares each entry's group name instead of looking up the key, and returns an empty list
     * when nothing matches.
     */
    public List getAllGroups(String groupName) {
        List lstGroups = new ArrayList();
        Iterator iter = mapNode.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object node = entry.getValue();

            if (node instanceof PGroup && ((PGroup) node).getGroupname().equals(groupName)) {
                lstGroups.add(node);
            }
            else if (node instanceof PGroups && ((PGroups) node).getGroupname().equals(groupName)) {
                lstGroups.addAll(((PGroups) node).getAllGroups());
            }
        }

        return lstGroups;
    }

    /**
     * Collects leaves: plain PNodes, groups without children, and whatever each PGroups reports
     * from its own getAllNodes.
     */
    public List getAllNodes() {
        List lstNodes = new ArrayList();
        Iterator iter = mapNode.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object node = entry.getValue();

            if ((node instanceof PNode) && !(node instanceof PGroup && ((PGroup) node).hasSubNode())) {
                lstNodes.add(node);
            } else if (node instanceof PGroups) {
                lstNodes.addAll(((PGroups) node).getAllNodes());
            }
        }

        return lstNodes;
    }

    /**
     * Populates the given bean with the values of the child nodes.
     *
     * @param obj the bean to populate
     * @return the populated bean
     */
    public Object populateObjectWithNodeValues(Object obj) {
        // The map holds strings keyed by node name, or by a prop group's name attribute;
        // BeanUtils.populate converts them to the field types.
        Map nodeValuesMap = this.getAllNodeValuesAsMap();

        BeanUtils.populate(obj, nodeValuesMap);

        return obj;
    }

    /**
     * Reads the bean's fields through BeanUtils and writes each one as a prop group, skipping null
     * and blank values.
     */
    public void addPropertyNodesWithObject(Object obj) {
        Map properties = BeanUtils.getAllFieldValues(obj);

        this.addPropertyNodesWithMap(properties);
    	
    }
    
    public void addPropertyNodesWithObject(Object obj, boolean ignoreNullProperties) {
        Map properties = BeanUtils.getAllFieldValues(obj);

        this.addPropertyNodesWithMap(properties, ignoreNullProperties);
    	
    }

    public void addPropertyNodesWithMap(Map properties) {
    	addPropertyNodesWithMap(properties, true);
    }
    
    /**
     * Each entry becomes a "prop" group with name=key and the value as text; keys must be Strings.
     * With ignoreNullProperties true, null and whitespace-only strings are skipped; with false,
     * null becomes an empty value. Every entry uses the name "prop", so the second one turns it
     * into a PGroups, and getChildNodeValue and getPropertyNode find entries by their name
     * attribute.
     */
    public void addPropertyNodesWithMap(Map properties, boolean ignoreNullProperties) {
        Iterator iter = properties.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object obj = properties.get(key);
            
            if(ignoreNullProperties && (obj == null || ((obj instanceof String) && (obj.toString().trim().length() == 0)))){
            	continue;
            }
            
            String value;
            if (obj == null) {
                value = "";
            } else {
                if (obj instanceof String) {
                    value = (String) obj;
                } else {
                    value = String.valueOf(obj);
                }
            }

            PNode propNode = addGroup("prop");
            propNode.putAttribute("name", key);
            propNode.setValue(value);
        }
    }

    /**
     * Null beans, and values that BeanUtils.isBaseTypeOfObject accepts, add nothing. A map that
     * BeanUtils.isBaseTypeOfMap accepts becomes one node per entry. Other maps and collections
     * become item groups under an items group with no name attribute, and any other bean is first
     * flattened to its field map.
     */
    public void addNodesWithObject(Object bean) {
        if (bean != null && !BeanUtils.isBaseTypeOfObject(bean)) {
            if (bean instanceof Map) {
                if (BeanUtils.isBaseTypeOfMap((Map) bean)) {
                    addNodesWithMap((Map) bean);
                } else {
                    this.addItemsWithMap(null, (Map) bean);
                }
            } else if (bean instanceof Collection) {
                this.addItemsWithCollection(null, (Collection) bean);
            } else {
                Map properties = BeanUtils.getAllFieldValues(bean);

                this.addNodesWithMap(properties);
            }
        }
    }

    /**
     * Null values are skipped, and each key's value picks its shape. Base values become a node. A
     * map that BeanUtils.isBaseTypeOfMap accepts becomes an item group named by the key. Other
     * maps and collections become an items group named by the key. Any other object becomes an
     * item group carrying voclass.
     */
    public void addNodesWithMap(Map properties) {
        Iterator iter = properties.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = properties.get(key);

            if (value != null) {
                if (BeanUtils.isBaseTypeOfObject(value)) {
                    addNode(key, value);
                } else if (value instanceof Map) {
                    if (BeanUtils.isBaseTypeOfMap((Map) value)) {
                        PGroup subItem = addItem(key);
                        subItem.addNodesWithMap((Map) value);
                    } else {
                        addItemsWithMap(key, (Map) value);
                    }
                } else if (value instanceof Collection) {
                    addItemsWithCollection(key, (Collection) value);
                } else {
                    addItemWithObject(key, value);
                }
            }
        }
    }

    /**
     * obj must not be null, because its runtime class name goes into voclass, which
     * getTypeOfCurrentNode later reads to rebuild the object. A null name leaves the name
     * attribute off.
     */
    public PGroup addItemWithObject(String name, Object obj) {
        PGroup itemGroup = this.addItem(name);

        itemGroup.putAttribute(ATTRIBUTE_VOCLASS, obj.getClass().getName());
        itemGroup.addNodesWithObject(obj);
        return itemGroup;
    }

    /**
     * getItems finds or creates the items group whose name attribute equals itemsName. Null and
     * base-type elements are dropped, so they never appear as items.
     */
    public PGroup addItemsWithArray(String itemsName, Object[] objs) {
        PGroup itemsGroup = getItems(itemsName);

        for (int i = 0; i < objs.length; i++) {
            Object itemObj = objs[i];

            if (itemObj == null || BeanUtils.isBaseTypeOfObject(itemObj)) {
                continue;
            }

            itemsGroup.addItemWithObject(null, itemObj);
        }

        return itemsGroup;
    }

    /**
     * Same as addItemsWithArray, except each item takes its map key as the name attribute.
     */
    public PGroup addItemsWithMap(String itemsName, Map map) {
        PGroup itemsGroup = getItems(itemsName);

        Iterator ite = map.keySet().iterator();

        while (ite.hasNext()) {
            String itemKey = (String) ite.next();
            Object itemObj = map.get(itemKey);

            if (itemObj == null || BeanUtils.isBaseTypeOfObject(itemObj)) {
                continue;
            }

            itemsGroup.addItemWithObject(itemKey, itemObj);
        }

        return itemsGroup;
    }

    /**
     * Same filtering as addItemsWithArray, applied in the collection's iteration order.
     */
    public PGroup addItemsWithCollection(String itemsName, Collection collection) {
        PGroup itemsGroup = getItems(itemsName);

        Iterator ite = collection.iterator();

        while (ite.hasNext()) {
            Object itemObj = ite.next();

            if (itemObj == null || BeanUtils.isBaseTypeOfObject(itemObj)) {
                continue;
            }

            itemsGroup.addItemWithObject(null, itemObj);
        }

        return itemsGroup;
    }

   
    
    /**
     * Entry point of the addObject family. A map that BeanUtils.isBaseTypeOfMap accepts is spread
     * into this group, other containers go into a child "items" group, and any other object is
     * flattened to its fields.
     */
    private void addAllChildrenGroups(Object obj) {
        if (obj != null && !BeanUtils.isBaseTypeOfObject(obj)) {
            if (obj instanceof Map && BeanUtils.isBaseTypeOfMap((Map) obj)) {
                addAllChildrenNodesWithMap((Map) obj);
            } else if (obj instanceof Map || obj instanceof Collection
                       || obj.getClass().isArray()) {
                addGroupWithObject(NODE_ITEMS, obj);
            } else {
                Map properties = BeanUtils.getAllFieldValues(obj);

                this.addAllChildrenNodesWithMap(properties);
            }
        }
    }

    /**
     * Unlike addNodesWithMap, nested values become groups named after the key, and collections and
     * arrays go through addGroupWithObject rather than item wrappers.
     */
    private void addAllChildrenNodesWithMap(Map properties) {
        Iterator iter = properties.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = properties.get(key);

            if (value != null) {
                if (BeanUtils.isBaseTypeOfObject(value)) {
                    addNode(key, value);
                } else if (value instanceof Map) {
                    if (BeanUtils.isBaseTypeOfMap((Map) value)) {
                        PGroup subItem = addGroup(key);
                        subItem.addAllChildrenNodesWithMap((Map) value);
                    } else {
                        addGroupWithObject(key, value);
                    }
                } else {
                    addGroupWithObject(key, value);
                }
            }
        }
    }

    /**
     * Returns null when nothing was added: null input, a base-type value, or an array that is not
     * an Object[], such as int[]. A bean gets a group named groupName with voclass, and its fields
     * become children.
     */
    private PGroup addGroupWithObject(String groupName, Object obj) {
        PGroup itemGroup = null;

        if (obj != null) {
            if (!BeanUtils.isBaseTypeOfObject(obj)) {
                if (obj.getClass().isArray()) {
                    // Object[].class is looked up by name once and cached in the static field.
                    Class arrayClass = objectArrayClass;

                    if (arrayClass == null) {
                        try {
                            arrayClass = Class.forName("[Ljava.lang.Object;");
                        } catch (ClassNotFoundException e) {
                        	throw new NoClassDefFoundError(e.getMessage());
                        }
                        objectArrayClass = arrayClass;
                    }

                    // isAssignableFrom accepts any reference array; for example, String[] counts
                    // as an Object[].
                    if (arrayClass.isAssignableFrom(obj.getClass())) {
                        itemGroup = addGroupWithArray(groupName, (Object[]) obj);
                    }
                } else if (obj instanceof Collection) {
                    itemGroup = addGroupWithCollection(groupName,
                                                       (Collection) obj);
                } else if (obj instanceof Map) {
                    itemGroup = addGroupWithMap(groupName, (Map) obj);
                } else {
                    itemGroup = this.addGroup(groupName);
                    itemGroup.putAttribute(ATTRIBUTE_VOCLASS,
                                           obj.getClass().getName());
                    itemGroup.addAllChildrenGroups(obj);
                }
            }
        }

        return itemGroup;
    }

    /**
     * Writes itemclass on the container when every non-null element has the same class, and on
     * each item otherwise. For example, [Integer 1, Integer 2] gives items
     * itemclass="java.lang.Integer" with item values "1" and "2", while [Integer 1, "a"] puts
     * itemclass on each item instead. Null elements produce no item.
     */
    private PGroup addGroupWithArray(String groupName, Object[] objs) {
        PGroup itemsGroup = addGroup(groupName);

        Class commonType = getCommonTypeOfArray(objs); // get common class of all item.

        if (commonType != null) {
            itemsGroup.putAttribute(ATTRIBUTE_ITEMCLASS, commonType.getName());
        }

        for (int i = 0; i < objs.length; i++) {
            Object itemObj = objs[i];

            if (itemObj != null) {
                PGroup itemGroup = itemsGroup.addItem(null);

                if (commonType == null) { // could not figure common class, so mark class for all items.
                    itemGroup.putAttribute(ATTRIBUTE_ITEMCLASS,
                                           itemObj.getClass().getName());
                }

                // Base-type elements become text values. Other elements are encoded into the item
                // without a voclass, so decoding relies on itemclass.
                if (BeanUtils.isBaseTypeOfObject(itemObj)) {
                    itemGroup.setValue(itemObj.toString());
                } else {
                    itemGroup.addAllChildrenGroups(itemObj);
                }
            }
        }

        return itemsGroup;
    }

    /**
     * Same as addGroupWithArray over the map's values. Each item carries its key in the name
     * attribute, which getAsMap reads back as the key.
     */
    private PGroup addGroupWithMap(String groupName, Map map) {
        PGroup itemsGroup = addGroup(groupName);

        Class commonType = getCommonTypeOfCollection(map.values()); // get common class of all item.

        if (commonType != null) {
            itemsGroup.putAttribute(ATTRIBUTE_ITEMCLASS, commonType.getName());
        }

        Iterator ite = map.keySet().iterator();

        while (ite.hasNext()) {
            String itemKey = (String) ite.next();
            Object itemObj = map.get(itemKey);

            if (itemObj != null) {
                PGroup itemGroup = itemsGroup.addItem(itemKey);

                if (commonType == null) { // could not figure common class,
                                          // so mark class for all items.
                    itemGroup.putAttribute(ATTRIBUTE_ITEMCLASS,
                                           itemObj.getClass().getName());
                }

                if (BeanUtils.isBaseTypeOfObject(itemObj)) {
                    itemGroup.setValue(itemObj.toString());
                } else {
                    itemGroup.addAllChildrenGroups(itemObj);
                }
            }
        }

        return itemsGroup;
    }

    private PGroup addGroupWithCollection(String groupName, Collection collection) {
        PGroup itemsGroup = addGroup(groupName);

        Class commonType = getCommonTypeOfCollection(collection); // get common class
                                                                  // of all item.

        if (commonType != null) {
            // Applies the same itemclass rule as addGroupWithArray, in the collection's iteration
            // order.
            itemsGroup.putAttribute(ATTRIBUTE_ITEMCLASS, commonType.getName());
        }

        Iterator ite = collection.iterator();

        while (ite.hasNext()) {
            Object itemObj = ite.next();

            if (itemObj != null) {
                PGroup itemGroup = itemsGroup.addItem(null);

                if (commonType == null) { // could not figure common class, so
                                          // mark class for all items.
                    itemGroup.putAttribute(ATTRIBUTE_ITEMCLASS,
                                           itemObj.getClass().getName());
                }

                if (BeanUtils.isBaseTypeOfObject(itemObj)) {
                    itemGroup.setValue(itemObj.toString());
                } else {
                    itemGroup.addAllChildrenGroups(itemObj);
                }
            }
        }

        return itemsGroup;
    }

    /**
     * The group name comes from getDefaultNodeNameForObject.
     */
    public void addObject(Object obj) {
        this.addObject(obj, null);
    }

    /**
     * A null or blank nodeName falls back to "items" for Object[], Map and Collection, and to
     * "item" for anything else.
     */
    public void addObject(Object obj, String nodeName) {
        if (obj != null && !BeanUtils.isBaseTypeOfObject(obj)) {
            if (nodeName == null || nodeName.trim().length() == 0) {
                nodeName = getDefaultNodeNameForObject(obj);
            }

            addGroupWithObject(nodeName, obj);
        }
    }

    private String getDefaultNodeNameForObject(Object obj) {
        if (obj instanceof Object[]) { // this is an array
            return NODE_ITEMS;
        } else if (obj instanceof Map) {
            return NODE_ITEMS;
        } else if (obj instanceof Collection) {
            return NODE_ITEMS;
        } else { // everything else treat as Object
            return NODE_ITEM;
        }
    }

    /**
     * Returns the exact runtime class shared by all non-null elements. It returns null when the
     * collection is empty, holds only nulls, or holds two different classes. Subclasses of a
     * shared type still count as different: an ArrayList and a LinkedList give null.
     */
    private Class getCommonTypeOfCollection(Collection collection) {
        Class clazz = null;
        Iterator ite = collection.iterator();

        while (ite.hasNext()) {
            Object itemObj = ite.next();

            if (itemObj != null) {
                if (clazz == null) {
                    clazz = itemObj.getClass();
                } else {
                    if (!clazz.equals(itemObj.getClass())) {
                        clazz = null;

                        break;
                    }
                }
            }
        }

        return clazz;
    }

    /**
     * Array form of getCommonTypeOfCollection, with the same rules.
     */
    private Class getCommonTypeOfArray(Object[] objs) {
        Class clazz = null;

        for (int i = 0; i < objs.length; i++) {
            Object itemObj = objs[i];

            if (itemObj != null) {
                if (clazz == null) {
                    clazz = itemObj.getClass();
                } else {
                    if (!clazz.equals(itemObj.getClass())) {
                        clazz = null;

                        break;
                    }
                }
            }
        }

        return clazz;
    }

    /**
     * Picks the target type in this order: the passed class, then this group's voclass, then its
     * itemclass when this group is named "item". Each choice goes through
     * BeanUtils.getDefaultImplementClass; null means no type is known.
     */
    private Class getTypeOfCurrentNode(Class clazz) {
        if (clazz != null) {
            clazz = BeanUtils.getDefaultImplementClass(clazz);
        } else if (this.getAttribute(ATTRIBUTE_VOCLASS) != null) {
            clazz = BeanUtils.getDefaultImplementClass(this.getAttribute(ATTRIBUTE_VOCLASS).trim());
        } else { //figure it out by "itemclass" and name of current node
            if (this.getGroupname().equals(NODE_ITEM) && this.getAttribute(ATTRIBUTE_ITEMCLASS) != null) {
                clazz = BeanUtils.getDefaultImplementClass((this.getAttribute(ATTRIBUTE_ITEMCLASS)).trim());
            }
        }

        return clazz;
    }

    /**
     * Returns the raw value, untrimmed, when no type is given or the type is String. Otherwise a
     * null or blank value gives null, and anything else is trimmed and converted. For example, "
     * 42 " with Integer.class reaches BeanUtils.convertObjectType as "42".
     */
    private Object getAsSimpleObject(Class clazz) throws Exception {
        String value = getValue();
        Object o = value;

        if (clazz != null) {
            Class c = stringClass;

            if (c == null) {
                try {
                    c = Class.forName("java.lang.String");
                } catch (ClassNotFoundException e) {
                	throw new NoClassDefFoundError(e.getMessage());
                }
                stringClass = c;
            }

            // String is final, so this test passes only for String itself.
            if (!c.isAssignableFrom(clazz)) {
                if (o != null && value.trim().length() != 0) {
                    o = BeanUtils.convertObjectType(value.trim(), clazz);
                } else {
                    o = null;
                }
            }
        }

        return o;
    }

    /**
     * Resolves the type through getTypeOfCurrentNode, then dispatches. Basic types, or no type, go
     * to getAsSimpleObject; reference arrays go to getAsArray; Map types to getAsMap; Collection
     * types to getAsCollection. Anything else becomes a bean from BeanUtils.createBean, filled
     * from getAllNodeValuesAsMap(clazz); a bean that cannot be created yields null.
     */
    public Object getAsObject(Class clazz) throws Exception {
        clazz = getTypeOfCurrentNode(clazz);

        Object obj;

        if (clazz == null || BeanUtils.isBasicTypeOfClass(clazz)) {
            obj = getAsSimpleObject(clazz);
        } else {    //need class for this object
            Class arrayClass = objectArrayClass;

            if (arrayClass == null) {
                try {
                    arrayClass = Class.forName("[Ljava.lang.Object;");
                } catch (ClassNotFoundException e) {
                	throw new NoClassDefFoundError(e.getMessage());
                }

                objectArrayClass = arrayClass;
            }

            // Order matters: arrays are tested first, and a class that is both a Map and a
            // Collection is decoded as a Map.
            if (arrayClass.isAssignableFrom(clazz)) {
                obj = getAsArray(clazz);
            } else {
                Class mapClazz = mapClass;

                if (mapClazz == null) {
                    try {
                        mapClazz = Class.forName("java.util.Map");
                    } catch (ClassNotFoundException e) {
                    	throw new NoClassDefFoundError(e.getMessage());
                    }
                    mapClass = mapClazz;
                }

                if (mapClazz.isAssignableFrom(clazz)) {
                    obj = getAsMap(clazz);
                } else {
                    Class collectionClazz = collectionClass;

                    if (collectionClazz == null) {
                        try {
                            collectionClazz = Class.forName("java.util.Collection");
                        } catch (ClassNotFoundException e) {
                        	throw new NoClassDefFoundError(e.getMessage());
                        }
                        collectionClass = collectionClazz;
                    }

                    if (collectionClazz.isAssignableFrom(clazz)) {
                        obj = getAsCollection(clazz);
                    } else { //treat it as bean
                        obj = BeanUtils.createBean(clazz);

                        if (obj == null) {
                            obj = null;
                        } else {
                            Map nodeValuesMap = this.getAllNodeValuesAsMap(clazz);

                            BeanUtils.populate(obj, nodeValuesMap);
                        }
                    }
                }
            }
        }

        return obj;
    }

    /**
     * Decodes every direct "item" child in order, using this group's itemclass as the element
     * type; without an itemclass, each item resolves its own type. No items gives null rather than
     * an empty collection, and null elements are kept.
     */
    private Object getAsCollection(Class clazz) throws Exception {
        List allItems = getAllItem();
        Collection itemsList;

        if (allItems == null || allItems.isEmpty()) {
            itemsList = null;
        } else {
            Class itemClazz = getItemClass();
            itemsList = BeanUtils.createCollectionInstance(clazz);

            if (itemsList == null) {
                itemsList = null;
            } else {
                for (int i = 0; i < allItems.size(); i++) {
                    PGroup itemGroup = (PGroup) allItems.get(i);
                    Object bean = itemGroup.getAsObject(itemClazz);
                    itemsList.add(bean);
                }
            }
        }

        return itemsList;
    }

    /**
     * Keys come from each item's name attribute, which is null for items added without a name; a
     * repeated key keeps the last item.
     */
    private Object getAsMap(Class clazz) throws Exception {
        List allItems = this.getAllItem();
        Map itemsMap;

        if (allItems == null || allItems.isEmpty()) {
            itemsMap = null;
        } else {
            Class itemClazz = getItemClass();
            itemsMap = BeanUtils.createMapInstance(clazz);

            if (itemsMap == null) {
                itemsMap = null;
            } else {

                for (int i = 0; i < allItems.size(); i++) {
                    PGroup itemGroup = (PGroup) allItems.get(i);

                    String itemName = itemGroup.getAttribute(ATTRIBUTE_NAME);
                    Object bean = itemGroup.getAsObject(itemClazz);
                    itemsMap.put(itemName, bean);
                }
            }
        }

        return itemsMap;
    }

    /**
     * The element type comes from the array class, not from itemclass. Items that decode to null
     * are dropped, so three items where one has a blank Integer value give an array of length 2.
     */
    private Object getAsArray(Class clazz) throws Exception {
        List allItems = this.getAllItem();

        if (allItems == null || allItems.isEmpty()) {
            return null;
        }

        Class itemClazz = clazz.getComponentType();

        List itemsList = new ArrayList();

        for (int i = 0; i < allItems.size(); i++) {
            PGroup itemGroup = (PGroup) allItems.get(i);
            Object bean = itemGroup.getAsObject(itemClazz);

            if (bean != null) {
                itemsList.add(bean);
            }
        }

        Object[] objArray = (Object[]) Array.newInstance(clazz.getComponentType(),
                                                    itemsList.size());

        return itemsList.toArray(objArray);
    }

    /**
     * A missing or blank itemclass gives null.
     */
    private Class getItemClass() {
        return (this.getAttribute(ATTRIBUTE_ITEMCLASS) != null) && (this.getAttribute(ATTRIBUTE_ITEMCLASS).trim().length() > 0) ?
                BeanUtils.getDefaultImplementClass(this.getAttribute(ATTRIBUTE_ITEMCLASS).trim()) : null;
    }

    /**
     * Builds the property map for a bean of clazz from child groups first, then leaves. A group
     * without children appears in both lists, and a later put overwrites an earlier one with the
     * same key. Entries whose field BeanUtils.getFieldType cannot find on clazz are skipped.
     */
    public Map getAllNodeValuesAsMap(Class clazz) throws Exception {
        List allNodes = this.getAllGroups();
        allNodes.addAll(this.getAllNodes());

        Map nodeValueMap = new HashMap();
        Iterator iter = allNodes.iterator();

        while (iter.hasNext()) {
            PNode pnode = (PNode) iter.next();
            String nodeName = pnode.getNodename();

            // A named items group fills the field named by its name attribute, decoded as a List
            // or a Map.
            if (nodeName.equals(NODE_ITEMS) &&
                    (pnode instanceof PGroup) &&
                    (pnode.getAttribute(ATTRIBUTE_NAME) != null)) {
                String itemsName = pnode.getAttribute(ATTRIBUTE_NAME);
                Class fieldClass = BeanUtils.getFieldType(clazz, itemsName);

                if (fieldClass != null) {
                    Class listClazz = listClass;

                    if (listClazz == null) {
                        try {
                            listClazz = Class.forName("java.util.List");
                        } catch (ClassNotFoundException e) {
                        	throw new NoClassDefFoundError(e.getMessage());
                        }
                        listClass = listClazz;
                    }

                    // only List and Map fields are filled from an items group
                    if (fieldClass != listClazz) {
                        Class mapClazz = mapClass;

                        if (mapClazz == null) {
                            try {
                                mapClazz = Class.forName("java.util.Map");
                            } catch (ClassNotFoundException e) {
                            	throw new NoClassDefFoundError(e.getMessage());
                            }
                            mapClass = mapClazz;
                        }

                        // The comparison is by identity, so a field declared as ArrayList or
                        // HashMap is also skipped.
                        if (fieldClass != mapClazz) {
                            continue;
                        }
                    }

                    nodeValueMap.put(itemsName,
                                     ((PGroup) pnode).getAsObject(fieldClass));
                }
            } else if (pnode.getNodename().equals(NODE_ITEM) &&
                           (pnode instanceof PGroup) &&
                           (pnode.getAttribute(ATTRIBUTE_NAME) != null)) {
                String propName = pnode.getAttribute(ATTRIBUTE_NAME);
                Class fieldClass = BeanUtils.getFieldType(clazz, propName);

                // The field's type becomes the target for getAsObject and takes precedence over
                // the item's voclass.
                if ((fieldClass != null) && (pnode instanceof PGroup)) {
                    Object bean = ((PGroup) pnode).getAsObject(fieldClass);
                    nodeValueMap.put(propName, bean);
                }
            } else if (pnode.getNodename().equals(NODE_PROP) &&
                           (pnode.getAttribute(ATTRIBUTE_NAME) != null)) {
                // A prop group yields a String: its value attribute if present, otherwise its
                // text.
                String propName = pnode.getAttribute(ATTRIBUTE_NAME);

                if (propName != null && !propName.equals("")) {
                    String propValue = pnode.getAttribute(ATTRIBUTE_VALUE);

                    if (propValue == null) {
                        propValue = pnode.getValue();
                    }

                    nodeValueMap.put(propName, propValue);
                }
            } else {
                // Any other node is matched to a field by its node name. A basic field type takes
                // the raw string; any other type decodes the node as a group.
                Class fieldClass = BeanUtils.getFieldType(clazz, nodeName);

                if (fieldClass != null) {
                    if (BeanUtils.isBasicTypeOfClass(fieldClass)) {
                        if (pnode.getValue() != null) {
                            nodeValueMap.put(nodeName, pnode.getValue());
                        }
                    } else {
                        nodeValueMap.put(nodeName,
                                         ((PGroup) pnode).getAsObject(fieldClass));
                    }
                }
            }
        }

        return nodeValueMap;
    }

    /**
     * Untyped variant: prop groups give name to value as above, and every other node that has a
     * value gives nodename to value. All values are Strings, and nested groups are not decoded.
     */
    public Map getAllNodeValuesAsMap() {
        List allNodes = this.getAllGroups();
        allNodes.addAll(this.getAllNodes());

        Map nodeValueMap = new HashMap();
        Iterator iter = allNodes.iterator();

        while (iter.hasNext()) {
            PNode pnode = (PNode) iter.next();

            if (pnode.getNodename().equals(NODE_PROP)) {
                String propName = pnode.getAttribute(ATTRIBUTE_NAME);

                if (propName != null && !propName.equals("")) {
                    String propValue = pnode.getAttribute(ATTRIBUTE_VALUE);

                    if (propValue == null) {
                        propValue = pnode.getValue();
                    }

                    nodeValueMap.put(propName, propValue);
                }
            } else {
                if (pnode.getValue() != null) {
                    nodeValueMap.put(pnode.getNodename(), pnode.getValue());
                }
            }
        }

        return nodeValueMap;
    }

    /**
     * Values of all leaves in getAllNodes order; a leaf without a value adds null.
     */
    public List getAllNodeValues() {
        List values = new ArrayList();

        Iterator allNodesIte = this.getAllNodes().iterator();

        while (allNodesIte.hasNext()) {
            values.add(((PNode) allNodesIte.next()).getValue());
        }

        return values;
    }

    /*--------------*/
    /*-- short node api
    -- get/add group from/to current group
    */
    public PGroup getRequest() {
        // Never null: creates the request group when absent, exactly like addRequest.
        return addRequest();
    }

    /*--------------*/
    /*-- short node api
    -- get/add group from/to current group
    */
    public PGroup getResponse() {
        // Never null: behaves the same as addResponse.
        return addResponse();
    }

    /**
     * Gets the first group of items
     *
     * @return The items value
     */
    public PGroup getItems() {
        // Returns the first items group, whatever its name attribute, and creates one if there is
        // none.
        return getFirstGroup(NODE_ITEMS, null, false, true);
    }

    /**
     * Matches an items group whose name attribute equals name; a null or blank name matches only
     * an items group without a name attribute. One is created if nothing matches.
     */
    public PGroup getItems(String name) {
        return getFirstGroup(NODE_ITEMS, name, true, true);
    }

    /**
     * Gets all items groups.
     *
     * @return The allItems value
     */
    public List getAllItems() {
        // Returns all items groups regardless of name attribute, never null, since the node name
        // is fixed.
        return getAllGroups(NODE_ITEMS, null, false);
    }

    public List getAllItems(String name) {
        return getAllGroups(NODE_ITEMS, name, true);
    }

    /**
     * Gets the first item group.
     *
     * @return The item value
     */
    public PGroup getItem() {
        // Unlike getItems, returns null instead of creating a group.
        return getFirstGroup(NODE_ITEM, null, false, false);
    }

    public PGroup getItem(String name) {
        return getFirstGroup(NODE_ITEM, name, true, false);
    }

    /**
     * Gets all item groups.
     *
     * @return The allItem value
     */
    public List getAllItem() {
        // getAsCollection, getAsMap and getAsArray use this to list the elements to decode.
        return getAllGroups(NODE_ITEM, null, false);
    }

    public List getAllItem(String name) {
        return getAllGroups(NODE_ITEM, name, true);
    }

    /**
     * Looks up the first group named "request" and adds one only when absent, so repeated calls
     * return the same group.
     */
    public PGroup addRequest() {
        PGroup request = getGroup(NODE_REQUEST);

        if (request == null) {
            request = this.addGroup(NODE_REQUEST);
        }

        return request;
    }

    public PGroup addResponse() {
        PGroup response = getGroup("response");

        if (response == null) {
            response = this.addGroup("response");
        }

        return response;
    }

    public PGroup addItems() {
        return getFirstGroup(NODE_ITEMS, null, false, true);
    }

    public PGroup addItems(String name) {
        return getFirstGroup(NODE_ITEMS, name, true, true);
    }

    /**
     * Gets the first child group matching the node name and the name attribute.
     *
     * @param groupNodeName         the node name of the group
     * @param groupAttrName         the value of the name attribute, or null
     * @param mustMatchNullAttrName whether a null name must match a group without name attribute
     * @param aotuAddIfNotFound     whether to add the group when none is found
     * @return The found group, or null
     */
    private PGroup getFirstGroup(String groupNodeName, String groupAttrName, boolean mustMatchNullAttrName, boolean aotuAddIfNotFound) {
        // Blank names count as null; a null node name returns null without searching or adding.
        if (groupNodeName != null && groupNodeName.trim().length() == 0) {
            groupNodeName = null;
        }

        if (groupNodeName != null) {
            if (groupAttrName != null && groupAttrName.trim().length() == 0) {
                groupAttrName = null;
            }

            List allGroups = getAllGroups();
            Iterator iter = allGroups.iterator();

            while (iter.hasNext()) {
                PGroup group = (PGroup) iter.next();

                // A group whose own name equals the requested name attribute is also returned,
                // before the node-name test. For example, getItems("orders") returns a child group
                // named "orders" if it comes first.
                if ((groupAttrName != null) && (group.getGroupname().equals(groupAttrName))) {
                    return group;
                }

                if (group.getGroupname().equals(groupNodeName)) {
                    // Three cases match: no name wanted and none required; no name wanted and the
                    // group has none; or the group's name attribute equals the wanted name.
                    if (((groupAttrName == null) && !mustMatchNullAttrName) ||
                            ((groupAttrName == null) && (group.getAttribute(ATTRIBUTE_NAME) == null)) ||
                            ((groupAttrName != null) && (groupAttrName.equals(group.getAttribute(ATTRIBUTE_NAME))))) {
                        return group;
                    }
                }
            }

            // The new group gets the name attribute only when a non-blank name was asked for.
            if (aotuAddIfNotFound) {
                PGroup group = this.addGroup(groupNodeName);

                if (groupAttrName != null) {
                    group.putAttribute(ATTRIBUTE_NAME, groupAttrName);
                }

                return group;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Uses the same matching as getFirstGroup but collects every match and never adds. A null or
     * blank node name gives null rather than an empty list.
     */
    private List getAllGroups(String groupNodeName, String groupAttrName, boolean mustMatchNullAttrName) {
        if (groupNodeName != null && groupNodeName.trim().length() == 0) {
            groupNodeName = null;
        }

        List allFoundGroups;

        if (groupNodeName == null) {
            allFoundGroups = null;
        } else {
            if (groupAttrName != null && groupAttrName.trim().length() == 0) {
                groupAttrName = null;
            }

            allFoundGroups = new ArrayList();

            List allGroups = getAllGroups();
            Iterator iter = allGroups.iterator();

            while (iter.hasNext()) {
                PGroup group = (PGroup) iter.next();

                if ((groupAttrName != null) && (group.getGroupname().equals(groupAttrName))) {
                    allFoundGroups.add(group);
                } else if (group.getGroupname().equals(groupNodeName) && (((groupAttrName == null) && !mustMatchNullAttrName) ||
                        ((groupAttrName == null) && (group.getAttribute(ATTRIBUTE_NAME) == null)) ||
                        ((groupAttrName != null) && groupAttrName.equals(group.getAttribute(ATTRIBUTE_NAME))))) {
                    allFoundGroups.add(group);
                }
            }
        }

        return allFoundGroups;
    }

    /**
     * Adds an item group, with the name attribute set when a name is given.
     *
     * @return The added item group
     */
    public PGroup addItem(String name) {
        // Always adds a new item group; the second call on the same group turns "item" into a
        // repeated entry.
        PGroup group = this.addGroup(NODE_ITEM);

        if (name != null) {
            group.putAttribute(ATTRIBUTE_NAME, name);
        }

        return group;
    }

    /**
     * A direct child of that name wins. Otherwise the text of the first prop group whose name
     * attribute matches is returned; unlike getAllNodeValuesAsMap, the value attribute is not
     * consulted.
     */
    public String getChildNodeValue(String nodeName) {
        PNode node = this.getNode(nodeName);

        if (node == null) {
            List allNodes = this.getAllGroups();
            Iterator iter = allNodes.iterator();
            PNode pnode;

            while (iter.hasNext()) {
                pnode = (PNode) iter.next();

                if (pnode.getNodename().equals(NODE_PROP)) {
                    String propName = pnode.getAttribute(ATTRIBUTE_NAME);

                    if ((propName != null) && propName.equals(nodeName)) {
                        return pnode.getValue();
                    }
                }
            }

            return null;
        }

        return node.getValue();
    }

    /**
     * Searches only prop groups, not plain nodes; returns null when none has that name attribute.
     */
    public PNode getPropertyNode(String nodeName) {
        List allNodes = this.getAllGroups();
        Iterator iter = allNodes.iterator();

        while (iter.hasNext()) {
            PNode pnode = (PNode) iter.next();

            if (pnode.getNodename().equals(NODE_PROP)) {
                String propName = pnode.getAttribute(ATTRIBUTE_NAME);

                if ((propName != null) && propName.equals(nodeName)) {
                    return pnode;
                }
            }
        }

        return null;
    }

    /**
     * Always adds a new prop group, even if one with the same name attribute already exists.
     */
    public PNode addPropertyNode(String nodeName) {
        PNode pnode = this.addGroup(NODE_PROP);
        pnode.putAttribute(ATTRIBUTE_NAME, nodeName);

        return pnode;
    }

    @Override
    public String toString() {
        return this.toString(new StringBuffer()).toString();
    }

    /**
     * When hasValue reports a value, PNode renders the group as a leaf and its children are not
     * written. Otherwise attributes follow the name in map order and children follow in insertion
     * order. For example, a group "a" with id="1" and no children gives <a id="1" />, and one with
     * nothing gives <a/>.
     */
    @Override
    StringBuffer toString(StringBuffer sb) {
        if (this.hasValue()) {
            sb = super.toString(sb);
        } else {
            if ((this.mapNode.size() > 0) || (this.getAttributeMap().size() > 0)) {
                sb.append("<").append(this.groupname);

                Iterator iter = this.getAttributeMap().entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    sb.append(" ").append(entry.getKey()).append("=\"").
                            append(entry.getValue()).append("\"");
                }

                if (this.mapNode.size() > 0) {
                    sb.append(">");
                    iter = this.mapNode.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Object node = entry.getValue();

                        // A child PGroup is a PNode, so this call dispatches to
                        // PGroup.toString(sb) and recurses.
                        if (node instanceof PNode) {
                            ((PNode) node).toString(sb);
                        } else if (node instanceof PGroups) {
                            ((PGroups) node).toString(sb);
                        }
                    }

                    sb.append("</").append(this.groupname).append(">");
                } else {
                    sb.append(" />");
                }
            } else {
                sb.append("<").append(this.groupname).append("/>");
            }
        }

        return sb;
    }
}
