/*
 * Holds the fields of one sort choice for SortSpinnerAdapter. That adapter reads the label as row
 * text and turns the icon and direction strings into drawable resource names. The sortKey, value
 * and description fields are only stored and returned here.
 */
package com.talnezo.sardamdict.ad;

public class SortOption {
    private String sortKey;
    private String value;
    private String direction;
    private String description;
    private String icon;
    private String label;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String _sortKey) {
        sortKey = _sortKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String _value) {
        value = _value;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String _direction) {
        direction = _direction;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String _icon) {
        icon = _icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String _label) {
        label = _label;
    }

    public void setDescription(String _description) {
        description = _description;
    }

    public String getDescription() {
        return description;
    }
}
