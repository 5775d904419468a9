/*
 * Reuses the label-choosing panel, handing a member's label string to setMemberLables to preselect
 * labels.
 */
package com.altarex.shop.client.ui.customer;

/**
 * 编辑会员标签：选择标签的面板，以会员的标签串回显已选标签。
 */
public class EditorMemberLabelPanel extends ChooseMemberLabelPanel {

    public void setMemberLabel(String memberLabel) {
        setMemberLables(memberLabel);
    }
}
