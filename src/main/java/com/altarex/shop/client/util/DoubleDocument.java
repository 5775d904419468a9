/*
 * Swing document that accepts an insertion only if the result is an optional leading minus
 * followed by digits with at most one decimal point, within a length limit. insertString builds
 * the text each insertion would produce and passes it to PlainDocument only when it fits. A minus
 * typed at the start, and a first dot, are inserted before that check.
 */
package com.altarex.shop.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 描述:小数输入校验<p>
 * <p>
 *
 */
public class DoubleDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;
    private Pattern pattern;
    private Matcher m;
    //数字正则
    private String pat = "(-?)[0-9]+([.]{1}[0-9]+){0,1}$";
    //限制长度
    private int limit;

    public DoubleDocument(int limit) {
        // limit counts the characters other than a leading minus: with limit 4, "-12.5" (five
        // characters) is still accepted.
        this.limit = limit;
        pattern = Pattern.compile(pat);

    }

    @Override
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
        //允许第一个字符是负号
        if(offs==0 && str.equals("-") && !getText(0, getLength()).startsWith("-")){
            
            super.insertString(offs, str,a);
            return;
            
        }
        
        // The whole text that would result from the insertion is checked.
        String tmp = getText(0, offs) + str + getText(offs, getLength() - offs);
        int i = getText(0, this.getLength()).indexOf(".");
        //还没有小数点时，允许输入小数点
        if(i==-1 && str.equals(".")){
            super.insertString(offs, str,a);
            
            return;
            
        }
        // A dot the text already ends with may still get digits typed before it.
        m = pattern.matcher(tmp.endsWith(".") ? tmp + "0" : tmp);
        if (m.matches()) {
            if(tmp.startsWith("-")){
                if(tmp.length()<=limit+1){
                    super.insertString(offs, str,a);
                }
            }else{
                if(tmp.length()<=limit){
                    super.insertString(offs, str,a);
                }
            }
            
        }
    }

    public static void main(String[] args) {
        String str ="-9.987";
        String reg1= "(-?)[0-9]+([.]{1}[0-9]+){0,1}$";
        System.out.println(str.matches(reg1)+"---");
    }
}
