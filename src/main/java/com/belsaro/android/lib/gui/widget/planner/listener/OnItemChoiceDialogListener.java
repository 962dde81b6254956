package com.belsaro.android.lib.gui.widget.planner.listener;

import com.belsaro.android.lib.gui.widget.planner.model.ItemDef;
import com.belsaro.android.lib.gui.widget.planner.model.ItemDetail;

import java.util.Vector;

/**
 * The items confirmed in DialogItemsChoice, or a click on an item's detail button.
 */
public interface OnItemChoiceDialogListener {
	void onSelectedItems(ItemDef itemDef, Vector<ItemDetail> selectedItems);

	void onButtonDetailClicked(ItemDef itemDef, ItemDetail itemDetail);
}
