package org.a.b;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

/**
 * Stand-in for the vendor's byte ring buffer (not a public library), written from its callers in
 * battery/device/ConsoleTunnel: a(byte) puts, f() takes the oldest byte, a() tells whether it is
 * empty, c() is the capacity, d() the bytes held and e() the free room.
 */
public class a_2
{
    private final byte[] ring;
    private int head;
    private int count;

    public a_2(int capacity)
    {
        ring = new byte[capacity];
    }

    public synchronized void a(byte b)
    {
        if (count == ring.length)
        {
            throw new BufferOverflowException();
        }
        ring[(head + count++) % ring.length] = b;
    }

    public synchronized boolean a()
    {
        return count == 0;
    }

    public synchronized byte f()
    {
        if (count == 0)
        {
            throw new BufferUnderflowException();
        }
        byte b = ring[head];
        head = (head + 1) % ring.length;
        count--;
        return b;
    }

    public int c()
    {
        return ring.length;
    }

    public synchronized int d()
    {
        return count;
    }

    public synchronized int e()
    {
        return ring.length - count;
    }
}
