package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's text: its words and their formatting, shown as "words [RED, BOLD]". */
public class class_2561 {
    private final String words;
    private final List<class_124> formatting = new ArrayList<>();

    private class_2561(String words) {
        this.words = words;
    }

    public static class_2561 method_43470(String words) {
        return new class_2561(words);
    }

    public class_2561 method_27695(class_124... formatting) {
        // Two colours added both stay listed; Minecraft keeps only the last.
        this.formatting.addAll(List.of(formatting));
        return this;
    }

    public class_2561 method_27692(class_124 formatting) {
        return method_27695(formatting);
    }

    @Override
    public String toString() {
        return formatting.isEmpty() ? words : words + " " + formatting;
    }
}
