package unnamed;

/**
 * Game.board: a grid cursor. SelectCellAction puts it on a cell.
 */
public final class Board {
    public int col;
    public int row;

    public final void select(int col, int row) {
        this.col = col;
        this.row = row;
    }
}
