package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Shows a grey hint inside a text field or area while it holds no text. The hint is a label laid over
 * the field and hidden as soon as text is there, also when the field gets another document later.
 */
public class NTextHinter extends JLabel implements DocumentListener {

    private final JTextComponent textComp;

    private final java.beans.PropertyChangeListener documentLis = e -> {
        ((javax.swing.text.Document) e.getOldValue()).removeDocumentListener(this);
        ((javax.swing.text.Document) e.getNewValue()).addDocumentListener(this);
        update();
    };

    protected NTextHinter(String hint, JTextComponent textComp) {
        super(hint);
        this.textComp = textComp;
        setForeground(Color.GRAY);
        setFont(textComp.getFont());
        setBorder(javax.swing.BorderFactory.createEmptyBorder(textComp.getInsets().top, textComp.getInsets().left,
                textComp.getInsets().bottom, textComp.getInsets().right));
        setVerticalAlignment(textComp instanceof javax.swing.JTextField ? CENTER : TOP);
        textComp.setLayout(new BorderLayout());
        textComp.add(this);
        textComp.getDocument().addDocumentListener(this);
        textComp.addPropertyChangeListener("document", documentLis);
        update();
    }

    public static NTextHinter attach(String hint, JTextComponent textComp) {
        return new NTextHinter(hint, textComp);
    }

    /**
     * Takes the hint off its field.
     */
    public void destoryMe() {
        textComp.getDocument().removeDocumentListener(this);
        textComp.removePropertyChangeListener("document", documentLis);
        textComp.remove(this);
        textComp.repaint();
    }

    private void update() {
        setVisible(textComp.getDocument().getLength() == 0);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
