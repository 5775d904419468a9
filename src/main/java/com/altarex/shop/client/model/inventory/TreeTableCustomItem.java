/*
 * A tree-table node whose user object is an Inventory; setDatas fills a node's children from a map
 * of inventory lists. A list with several entries becomes a summary node named after its first
 * item, holding the summed stock, with one child per entry; a single-entry list becomes a direct
 * child. Each leaf node gets a takeout flag: group members use their own group's flag, and single
 * entries use a flag computed over the whole map.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;

import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public class TreeTableCustomItem extends DefaultMutableTreeTableNode {
    
    /**
     * True when takeout products exist among the inventories this node was grouped with; setDatas
     * sets it, and it defaults to false.
     */
    private boolean hasTakeoutPro = false;

    public TreeTableCustomItem() {
        // Starts with an empty Inventory, so getUserObject on a node built this way does not
        // return null.
        super(new Inventory());
    }

    public TreeTableCustomItem(Inventory obj) {
        super(obj);
    }

    @Override
    public Inventory getUserObject() {
        // The cast relies on every node being built with an Inventory as its user object.
        return (Inventory) super.getUserObject();
    }
    
    @Override
    public TreeTableCustomItem getChildAt(final int childIndex) {
        return (TreeTableCustomItem) super.getChildAt(childIndex);
    }

    public void removeAllChindren() {
        // Empties the inherited children list directly, and does not go through the remove methods
        // one child at a time.
        children.clear();
    }

    public Object[] getChildren() {
        return children.toArray();
    }
    
    public boolean isHasTakeoutPro() {
        return hasTakeoutPro;
    }

    public void setHasTakeoutPro(boolean hasTakeoutPro) {
        this.hasTakeoutPro = hasTakeoutPro;
    }

    public void setDatas(final Map<String, List<Inventory>> result) {
        
        // Computed over every list in the map before any node is built; the break ends only the
        // scan of the current list, and the outer loop goes on to the next entry.
        boolean oneLevelHasTakeoutPro = false; // 第一层子节点下是否有外卖品
        for(Map.Entry<String, List<Inventory>> entry : result.entrySet()) {
            
            String key = entry.getKey();
            List<Inventory> value = entry.getValue();
            if(null == value) continue;
            for(Inventory inventory : value) {
                if(Boolean.TRUE.equals(inventory.getIsSellProduct())) {
                    oneLevelHasTakeoutPro = true;
                    break;
                }
            }
        }
            
        for(Map.Entry<String, List<Inventory>> entry : result.entrySet()) {
            
            String key = entry.getKey();
            List<Inventory> value = entry.getValue();
            // Null or empty lists add no node at all.
            if(null != value && !value.isEmpty()) {
                String productName = value.get(0).getProductName();
                Inventory inventory = new Inventory();
                inventory.setProductName(productName);
                // Entries that share a map key are grouped under one summary node; a single entry
                // skips the summary level.
                if(value.size() > 1) {
                    int totalCount = 0;
                    boolean twoLevelHasTakeoutPro = false; // 第二层子节点下是否有外卖品
                    for(Inventory val : value) {
                        if(Boolean.TRUE.equals(val.getIsSellProduct())) {
                            twoLevelHasTakeoutPro = true;
                        }
                        // A null stock counts as 0; for example, stocks of 3, null and 5 give a
                        // summary of 8.
                        totalCount += val.getNewestInventoryNum() == null ? 0 : val.getNewestInventoryNum();
                    }
                    inventory.setNewestInventoryNum(totalCount);
                    // The summary node's own takeout flag is never set, so it stays false.
                    TreeTableCustomItem node = new TreeTableCustomItem(inventory);
                    add(node);
                    for(Inventory val : value) {
                        TreeTableCustomItem pChildNode = new TreeTableCustomItem(val);
                        // Children of a group get that group's flag, not the flag computed over
                        // the whole map.
                        pChildNode.setHasTakeoutPro(twoLevelHasTakeoutPro);
                        node.add(pChildNode);
                    }
                } else {
                    for(Inventory val : value) {
                        TreeTableCustomItem node = new TreeTableCustomItem(val);
                        // A single entry gets the map-wide flag computed in the first pass.
                        node.setHasTakeoutPro(oneLevelHasTakeoutPro);
                        add(node);
                    }
                }
            }
        }
    }
}
