package inject;

/**
 * Marks the generated view-model factories, setters and key holders.
 */
public interface Provider {
}
