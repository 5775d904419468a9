/*
 * Builds PlainDocument filters for Swing text fields. Each one overrides insertString to test the
 * inserted text with a CommonValidationTool check, then either drops the whole insertion silently
 * or passes it to the superclass, which applies the length limit given at construction. The check
 * sees only the newly inserted text, such as one typed character or a whole pasted string, not the
 * field's resulting content.
 */
package com.altarex.shop.client.util;

import com.mitavio.ui.TextFieldLimiter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextFieldLimiterFactory {
    
    /**
     * len is handed to TextFieldLimiter as the length limit, and the inserted text must also pass
     * isDigital.
     */
    public static PlainDocument createDigitalLimiter(int len) {
        return new DigitalLimiter(len);
    }

    private static class DigitalLimiter extends TextFieldLimiter {
        
        public DigitalLimiter(int len) {
            super(len);
        }
        
        @Override
        public void insertString( int offs, String text, AttributeSet attrs )
                throws BadLocationException {
            if ( !CommonValidationTool.isDigital(text) )
                return;
            super.insertString(offs, text, attrs);
        }
    }
    
    public static PlainDocument createSpecialWordLimiter() {
        return new SpecialWordLimiter();
    }
    
    private static class SpecialWordLimiter extends TextFieldLimiter {
        
        public SpecialWordLimiter() {
            // Integer.MAX_VALUE is passed as the limit, so only the word check restricts input
            // here and in PositiveNumberLimiter.
            super(Integer.MAX_VALUE);
        }
        
        @Override
        public void insertString( int offs, String text, AttributeSet attrs )
                throws BadLocationException {
            // The test is inverted compared with DigitalLimiter: text is rejected when
            // isSpecialWord returns true.
            if ( CommonValidationTool.isSpecialWord(text) )
                return;
            super.insertString(offs, text, attrs);
        }
    }
    
    public static PlainDocument createPositiveNumberLimiter() {
        return new PositiveNumberLimiter();
    }
    
    private static class PositiveNumberLimiter extends TextFieldLimiter {
        
        public PositiveNumberLimiter() {
            super(Integer.MAX_VALUE);
        }
        
        @Override
        public void insertString( int offs, String text, AttributeSet attrs )
                throws BadLocationException {
            // Text is refused when isPositiveNumber2 returns true, the same rejecting polarity as
            // SpecialWordLimiter.
            if ( CommonValidationTool.isPositiveNumber2(text) )
                return;
            super.insertString(offs, text, attrs);
        }
    }
    
    public static PlainDocument createKeyWordsLimiter() {
        return new KeyWordsLimiter();
    }
    
    /**
     * Limits come from ByteStringTextFieldLimiter's no-argument constructor rather than from a
     * TextFieldLimiter length.
     */
    private static class KeyWordsLimiter extends ByteStringTextFieldLimiter {
        
        public KeyWordsLimiter() {
            super();
        }
        
        @Override
        public void insertString( int offs, String text, AttributeSet attrs )
                throws BadLocationException {
            if ( CommonValidationTool.isHave(text) )
                return;
            super.insertString(offs, text, attrs);
        }
    }
    
    private static class AtWillStrLimiter extends TextFieldLimiter {
        
        public AtWillStrLimiter(int len) {
            super(len);
        }
        
        @Override
        public void insertString( int offs, String text, AttributeSet attrs )
                throws BadLocationException {
            // This is accepting polarity again: the text is inserted only when isAtWillStr returns
            // true.
            if ( !CommonValidationTool.isAtWillStr(text) )
                return;
            super.insertString(offs, text, attrs);
        }
    }
    
    public static PlainDocument createAtWillStrLimiter(int len) {
        return new AtWillStrLimiter(len);
    }
}
