package unnamed;

/** Library shape (RecyclerView's DiffUtil, a package-private diagonal): its start position, by which KindComparator kind 6 orders them. */
public final class DiffSnake {
    public int param;
}
