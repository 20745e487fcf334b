/*
 * Action that on its first tick selects the given column and row on Game.board, then finishes at
 * once.
 */
package unnamed;

public final class SelectCellAction extends Action {
    private int col;
    private int row;

    public SelectCellAction(Dog actor, int col, int row) {
        super(TYPE_SELECT_CELL, actor);
        this.col = col;
        this.row = row;
    }
    public final void tick(long elapsed) {
        if (done) {
            return;
        }
        Game.board.select(col, row);
        finish();
    }
}
