// Stand-in for Minecraft's command helpers and Brigadier's nodes, context and dispatcher.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class Commands {
    public static Node m_82127_(String name) { return new Node(name, null); }

    public static Node m_82129_(String name, Object type) { return new Node(name, type); }

    public static class Node {
        private final String name;
        private final Object type;
        private final List<Node> children = new ArrayList<>();
        private Predicate<CommandSourceStack> requirement = source -> true;
        private ToIntFunction<Context> command;

        private Node(String name, Object type) {
            this.name = name;
            this.type = type;
        }

        public Node then(Node child) {
            children.add(child);
            return this;
        }

        public Node requires(Predicate<CommandSourceStack> requirement) {
            this.requirement = requirement;
            return this;
        }

        public Node executes(ToIntFunction<Context> command) {
            this.command = command;
            return this;
        }

        /** A literal child by its name or an argument child by any word, if the source may use it. */
        private Node child(String word, CommandSourceStack source) {
            for (Node child : children) {
                if ((child.type != null || child.name.equals(word)) && child.requirement.test(source)) return child;
            }
            return null;
        }
    }

    public record Context(CommandSourceStack getSource, Map<String, String> arguments) {}

    public static class Dispatcher {
        private final Node root = new Node("", null);

        public void register(Node node) { root.then(node); }

        public int execute(String line, CommandSourceStack source) {
            Node node = root;
            Map<String, String> arguments = new HashMap<>();
            for (String word : line.trim().split(" +")) {
                node = node == null ? null : node.child(word, source);
                // Arguments are kept as raw words here, not parsed by their type as Brigadier
                // does.
                if (node != null && node.type != null) arguments.put(node.name, word);
            }
            // Failures throw IllegalArgumentException here, whereas Brigadier's dispatcher throws
            // CommandSyntaxException.
            if (node == null || node.command == null) throw new IllegalArgumentException("Unknown or incomplete command");
            return node.command.applyAsInt(new Context(source, arguments));
        }
    }
}
