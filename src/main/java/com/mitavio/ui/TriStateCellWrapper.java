package com.mitavio.ui;

/**
 * An object in a {@link TriStateList} with its check state; it shows as the object's text.
 */
public class TriStateCellWrapper<T> {

    private T obj;
    private TristateCheckBox.State state = TristateCheckBox.State.UNCHECKED;

    public TriStateCellWrapper() {
    }

    public TriStateCellWrapper(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    public TristateCheckBox.State getState() {
        return state;
    }

    public void setState(TristateCheckBox.State state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return obj == null ? "" : obj.toString();
    }
}
