package model;

public class Disclaimer {

    public final String text;

    public final int disclaimerType;

    public Disclaimer(int type, String text) {
        this.disclaimerType = type;
        this.text = text;
    }

    @Override
    public String toString() {
        return "Disclaimer{" +
                "disclaimerType=" + disclaimerType +
                ", text='" + text + '\'' +
                '}';
    }
}
