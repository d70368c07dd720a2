// Stand-in for androidx.appcompat.app.AppCompatActivity under its scrambled name androidx.appcompat.app.d_2 (a subclass of it).
package androidx.appcompat.app;

public class d_2 extends AppCompatActivity {
}
