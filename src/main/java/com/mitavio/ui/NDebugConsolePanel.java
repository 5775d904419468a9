package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A window showing what the program prints to standard output and error from the moment it is first
 * opened; the output still goes to the console as well.
 */
public class NDebugConsolePanel extends JPanel {

    private static JFrame window;

    private final JTextArea textArea = new JTextArea();

    private NDebugConsolePanel() {
        super(new BorderLayout());
        textArea.setEditable(false);
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        System.setOut(new PrintStream(new Tee(System.out), true));
        System.setErr(new PrintStream(new Tee(System.err), true));
    }

    public static void showConsoleWindow() {
        if (window == null) {
            window = new JFrame("Debug console");
            window.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            window.setContentPane(new NDebugConsolePanel());
            window.setSize(800, 500);
            window.setLocationRelativeTo(null);
        }
        window.setVisible(true);
        window.toFront();
    }

    /** Writes to the original stream and appends the text to the console. */
    private class Tee extends OutputStream {

        private final PrintStream original;

        Tee(PrintStream original) {
            this.original = original;
        }

        @Override
        public void write(int b) {
            write(new byte[] { (byte) b }, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            original.write(b, off, len);
            final String s = new String(b, off, len);
            SwingUtilities.invokeLater(() -> textArea.append(s));
        }
    }
}
