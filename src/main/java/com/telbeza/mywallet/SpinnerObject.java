/*
 * Pairs a stored value with its display text for a list choice; toString returns the text, so an
 * adapter that renders items by toString shows the label, while getId returns the value.
 */
package com.telbeza.mywallet;

public class SpinnerObject {
    private String Value;
    private String Text;
    public SpinnerObject(String Value, String Text){
        this.Value = Value;
        this.Text = Text;
    }
    public String getId(){
        return Value;
    }
    public String getText(){
        return Text;
    }
    @Override
    public String toString(){
        return Text;
    }
}
