/*
 * BaseItem subtype holding a position index fixed at construction.
 */
package unnamed;

public class IndexedItem extends BaseItem {

    private int index;


    public IndexedItem(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
