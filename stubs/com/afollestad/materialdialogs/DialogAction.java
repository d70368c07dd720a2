// Stand-in for material-dialogs' DialogAction (com.afollestad:material-dialogs): the button a
// MaterialDialog callback reports.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
