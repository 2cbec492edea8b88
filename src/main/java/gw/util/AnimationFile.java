/*
 * Loads a whitespace-separated text file into memory and groups consecutive data rows that share
 * their first token, a timestamp, into Timestep objects. The constructor reads line by line. Lines
 * starting with "#" are skipped, the first other line gives the column names, the second gives the
 * column types, and each later line goes to processLine. Callers then index timesteps by position,
 * look up a row by a column value, or scan a numeric column for its range.
 */
package gw.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

public class AnimationFile
{
    /**
     * Timesteps in file order.
     */
    ArrayList<Timestep> animationData = new ArrayList<Timestep>();

    /**
     * Tokens of the first and second non-comment lines respectively.
     */
    String[] columns;
    String[] columnTypes;

    public class Timestep
    {
        /**
         * First token of the row that created this timestep; later rows join only if their first
         * token equals it.
         */
        public String timestamp;

        public ArrayList<String[]> data = new ArrayList<String[]>();

        public Timestep(String[] tokens)
        {
            this.timestamp = tokens[0];
            read(tokens);
        }

        public boolean dateMatches(String date)
        {
            return timestamp.equals(date);
        }

        public void read(String[] tokens)
        {
            data.add(tokens);
        }

        /**
         * Returns the first row whose token at attrCol equals attrValue, or null. For rows
         * ["t1","a","5"] and ["t1","b","7"], match(1,"b") returns the second row.
         */
        public String[] match(int attrCol, String attrValue)
        {
            for(int i = 0; i < data.size(); i++)
            {
                String[] line = data.get(i);
                if(line[attrCol].equals(attrValue))
                    return line;
            }
            return null;

        }
    }

    public Timestep getTimestep(int i) {
        return animationData.get(i);
    }

    public int getTimestepCount() {
        return animationData.size();
    }

    public AnimationFile(String filename) throws Exception
    {
        boolean headerRead = false;
        boolean typesRead = false;

        File file = new File(filename);
        try (Scanner scanner = new Scanner(file)) {
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                Scanner lineScanner = new Scanner(line);

                if(line.startsWith("#"))
                {
                    // comment line, skipped
                }
                else if(!headerRead)
                {
                    columns = processHeader(lineScanner);
                    headerRead = true;
                }
                else if(!typesRead)
                {
                    columnTypes = processTypes(lineScanner);
                    typesRead = true;
                }
                else
                    processLine(lineScanner);

            }
        }
    }


    /**
     * Splits on whitespace with Scanner defaults, so repeated spaces or tabs yield no empty
     * tokens.
     */
    private String[] tokens(Scanner lineScanner)
    {
        ArrayList<String> strings = new ArrayList<String>();
        while (lineScanner.hasNext()) {
            strings.add(lineScanner.next());
        }

        String[] out = new String[strings.size()];
        for(int i = 0; i < strings.size(); i++)
            out[i] = strings.get(i);

        return out;
    }

    private String[] processHeader(Scanner lineScanner) {
        return tokens(lineScanner);
    }

    private String[] processTypes(Scanner lineScanner) {
        return tokens(lineScanner);
    }

    private Timestep currentTimestep(){
        if(animationData.size() == 0)
            return null;
        return animationData.get(animationData.size() - 1);
    }

    private void processLine(Scanner lineScanner)
    {
        String[] tokens = tokens(lineScanner);

        // Only the last timestep is compared, so only adjacent rows merge. First tokens t1, t1,
        // t2, t1 give three timesteps, not two.
        if(currentTimestep() == null)
            animationData.add(new Timestep(tokens));
        else if(currentTimestep().dateMatches(tokens[0]))
            currentTimestep().read(tokens);
        else
            animationData.add(new Timestep(tokens));

    }

    /**
     * Parses the column in every row of every timestep. It returns Double.MAX_VALUE when there are
     * no rows and throws NumberFormatException on a non-numeric token.
     */
    public double getMinDouble(int colIndex) {

        double min = Double.MAX_VALUE;

        for(int i = 0; i < getTimestepCount(); i++)
        {
            Timestep ts = getTimestep(i);

            for(String[] line : ts.data)
            {
                double d = Double.parseDouble(line[colIndex]);
                if(d < min)
                    min = d;
            }
        }
        return min;

    }

    public double getMaxDouble(int colIndex) {

        // -Double.MAX_VALUE is the most negative finite double, whereas Double.MIN_VALUE is the
        // smallest positive one. With no rows, this value is returned.
        double max = -Double.MAX_VALUE;

        for(int i = 0; i < getTimestepCount(); i++)
        {
            Timestep ts = getTimestep(i);

            for(String[] line : ts.data)
            {
                double d = Double.parseDouble(line[colIndex]);
                if(d > max)
                    max = d;
            }
        }
        return max;

    }
}
