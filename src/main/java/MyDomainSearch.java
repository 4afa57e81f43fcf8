/*
 * Searches the pages of the applet's own site for a whole-word keyword and lists the titles of
 * matching pages, opening one in a new window on double-click. Enter or the button starts a thread
 * that runs search, which walks URLVector by index from the index page. parseFile reads each page
 * and feeds every line to parseHLink, which appends new local links to that same vector, and to
 * parseTitle and parseKeyword. Shared fields such as curFile, title, comment and the found flags
 * carry state between these calls. Links are gathered only on the first search; later searches
 * reuse them.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class MyDomainSearch extends Applet implements ActionListener, Runnable {
    /**
     * codeBase is the base that every queued relative path is resolved against; userURL holds the
     * page parseFile is currently reading.
     */
    URL firstURL, codeBase, userURL, documentBase;
    /**
     * Reader for the page open in parseFile; its finally block closes it.
     */
    BufferedReader index;

    /*
     * buf - helps to process buffers of strings; 
     * key - keeps a keyword for search; 
     * ind - index file; 
     * title - title of the HTML page; 
     * param - helps to process parameters of the applet; 
     * start - start button's label; 
     * stop - stop button's label; 
     * labelText - label under the list; 
     * curFile - current URL in search.
     */
    String buf, key, ind, title, param, start, stop, labelText, curFile;

    //  URLVector - vector that accumulates URLs for search;
    Vector URLVector;

    //  filetitle - collection of filenames and titles.
    Hashtable filetitle;

    //  ch - character in keyword search.
    char ch;

    //  list - list of HTML pages;
    List list;

    //  tf - text field.
    TextField tf;

    //  b - button.
    Button b;

    //  lb - label.
    Label lb;

    //  needLine - is true if <TITLE> occupies more than one line;
    //  search - is true when search on URLs is finished;
    //  titlefound - is false if no title in the current document;
    //  keyfound - is true if the specified keyword is found in the current document;
    //  reg - is true if the applet is registered.    
    //  comment - is true if the current string is comment;
    boolean needLine, search, titlefound, keyfound, reg, comment, paramRead;

    /**
     * Lays the applet out in two columns and three rows: keyword field and button on top, the list
     * across both columns, the status label across the bottom.
     */
    GridBagLayout gridbag;

    /**
     * One constraints object is reused for every component; this works because
     * GridBagLayout.setConstraints stores a copy, and build plus the fill and anchor settings
     * prepare it before each registration.
     */
    GridBagConstraints cons;

    // runner - runs this applet.
    Thread runner;

    /**
     * Reads the applet parameters, builds the interface and prepares the crawl state; no page is
     * fetched here, and missing or malformed parameters fall back to built-in defaults.
     */
    public void init() {
        codeBase = getCodeBase();
        paramRead = false;
        try {
            // A missing regcode parameter passes null, which makes valid throw
            // NullPointerException, so the copy counts as unregistered.
            reg = valid(getParameter("regcode"));
        } catch (NullPointerException e) {
            reg = false;
        }
        try {
            // The first three comma-separated fields of the param parameter give red, green and
            // blue, read left to right; a missing parameter, a non-numeric field or a value
            // outside 0 to 255 leaves white. A failing field stops consumption there, so the
            // labels below start from the field after it.
            setBackground(new Color(Integer.parseInt(param()), Integer.parseInt(param()),
                    Integer.parseInt(param())));
        } catch (NullPointerException e) {
            setBackground(Color.white);
        } catch (NumberFormatException e) {
            setBackground(Color.white);
        } catch (IllegalArgumentException e) {
            setBackground(Color.white);
        }

        gridbag = new GridBagLayout();
        cons = new GridBagConstraints();
        setLayout(gridbag);
        // Row 0, column 0: the keyword field takes most of the horizontal weight.
        build(cons, 0, 0, 1, 1, 90, 10);
        cons.fill = GridBagConstraints.HORIZONTAL;
        if (reg == false) {
            tf = new TextField("UNREGISTERED");
        } else {
            tf = new TextField();
        }
        gridbag.setConstraints(tf, cons);
        add(tf);
        build(cons, 1, 0, 1, 1, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.CENTER;
        try {
            // The next param field labels the button; react and search swap the label between
            // start and stop, so both strings are set here before any search.
            start = param();
        } catch (StringIndexOutOfBoundsException e) {
            start = "Search";
        } catch (NullPointerException e) {
            start = "Search";
        }
        b = new Button(start);
        gridbag.setConstraints(b, cons);
        add(b);
        try {
            stop = param();
        } catch (StringIndexOutOfBoundsException e) {
            stop = "Stop";
        } catch (NullPointerException e) {
            stop = "Stop";
        }
        // The list spans both columns and takes most of the vertical weight.
        build(cons, 0, 1, 2, 1, 0, 80);
        cons.fill = GridBagConstraints.BOTH;
        list = new List();
        // A double-click on a list item is delivered to actionPerformed.
        list.addActionListener(this);
        list.setCursor(new Cursor(Cursor.HAND_CURSOR));
        gridbag.setConstraints(list, cons);
        add(list);
        build(cons, 0, 2, 2, 1, 0, 10);
        cons.fill = GridBagConstraints.HORIZONTAL;
        try {
            labelText = param();
        } catch (StringIndexOutOfBoundsException e) {
            labelText = "Enter keyword";
        } catch (NullPointerException e) {
            labelText = "Enter keyword";
        }
        lb = new Label(labelText, Label.CENTER);
        gridbag.setConstraints(lb, cons);
        add(lb);

        // Start processing.
        needLine = false;
        // search stays false until the first full crawl ends; while false, parseFile collects
        // links from every page it reads.
        search = false;
        // comment persists across lines, so an HTML comment spread over several lines stays out of
        // the keyword text.
        comment = false;
        // Maps each page title to its path relative to the code base; titles are the keys, so two
        // pages with the same title share one entry, holding the page parsed later.
        filetitle = new Hashtable(30, 0.5f);

        try {
            ind = getParameter("index");
        } catch (NullPointerException e) {
            ind = "index";
        }
        // getParameter yields null when the index parameter is absent, so the default name is
        // applied here.
        if (ind == null)
            ind = "index";
        // parseHLink resolves relative links against curFile, so it starts as the index page.
        curFile = ind;
        // Relative paths of pages to visit, kept free of duplicates and kept between searches.
        URLVector = new Vector(30, 15);
        try {
            firstURL = new URL(codeBase, ind);
        } catch (MalformedURLException e) {
        }
    }

    // Parses HTML links.
    public void parseHLink(String line) throws StringIndexOutOfBoundsException {
        // Collects link targets from one line: first the SRC of each tag starting with <FRAME,
        // which includes <FRAMESET, then the HREF of each tag starting with <A, which includes
        // <AREA. A target that passes the filter is made relative to the code base and appended to
        // URLVector unless already present. Reading past the line end throws
        // StringIndexOutOfBoundsException, which parseFile catches, dropping the rest of that
        // line's links.
        int frame = 0;
        int begin = 0;
        int quote = 0;
        int quot = 0;
        int a, p, h, e;
        // toUpperCase makes the tag match case-insensitive; shortening the line after each tag
        // lets the next indexOf find the following one.
        while ((frame = line.toUpperCase().indexOf("<FRAME")) != -1) {
            // The attribute is looked for from just past the tag name to the line end, so it may
            // belong to a later tag on the same line.
            if ((h = line.toUpperCase().indexOf("SRC", frame + 6)) != -1) {
                // p points just past SRC; the loop increments before reading, so that character,
                // normally '=', is passed over unchecked.
                p = h + 3;
                quot = 0;
                // Skips spaces, quotes and '=' after the attribute name. quot notes whether a
                // quote was skipped, so a quoted value may hold spaces.
                do {
                    p++;
                    ch = line.charAt(p);
                    if (ch == '"')
                        quot = 1;
                } while (ch == ' ' || ch == '"' || ch == '=');
                // The first value character is taken without a test; the value then ends at '>',
                // '"', '#', or a space unless a quote opened it, so SRC="a b.html" yields a
                // b.html.
                begin = p;
                do
                    p++;
                while ((ch = line.charAt(p)) != '>' && (ch != ' ' || quot == 1)
                        && ch != '"' && ch != '#');
                buf = line.substring(begin, p);
                // An absolute link into the code base is cut to its path; cutting at the code base
                // length minus one keeps the code base's trailing slash, so a page link becomes
                // /a.html, which the branch below turns into a.html.
                if (buf.indexOf(codeBase.toString()) != -1)
                    buf = buf.substring(codeBase.toString().length() - 1);
                // Rejects any target containing one of these substrings, case-insensitively, which
                // covers other schemes, mail addresses, anchors and GIF or JPG images; a local
                // name merely containing NEWS or WWW is rejected too.
                if (buf.toUpperCase().indexOf("NEWS") == -1
                        && buf.toUpperCase().indexOf("WWW") == -1
                        && // check filename for this substring
                        buf.indexOf("@") == -1
                        && buf.toUpperCase().indexOf("HTTP:") == -1 // check for this substring
                        && buf.toUpperCase().indexOf("FILE:") == -1 // check for this substring
                        && buf.toUpperCase().indexOf("HTTPS:") == -1 &&
                                    // check for this substring
                        buf.indexOf("#") == -1
                        && buf.toUpperCase().indexOf("MAILTO") == -1 &&
                                    // check for this substring
                        buf.toUpperCase().indexOf("FTP:") == -1 && // check for this substring
                        buf.toUpperCase().indexOf(".GIF") == -1 && // check for this substring
                        buf.toUpperCase().indexOf(".JPG") == -1) { // check for this substring
                    // A leading slash is treated as relative to the code base, not the server
                    // root.
                    if (buf.startsWith("/")) {
                        // A bare "/" becomes the index file name, which is queued only once.
                        if (buf.length() == 1) {
                            buf = ind;
                        } else {
                            buf = buf.substring(1);
                        }
                    } else {
                        // Both branches resolve alike, against the directory part of curFile up to
                        // and including its last '/'; a curFile without '/' leaves the target as
                        // written, including any ../.
                        if (curFile.endsWith("/")) {
                            if (curFile.lastIndexOf('/') != -1) {
                                if (buf.startsWith("../")) {
                                    // Only one ../ is consumed, with the second-to-last '/' of
                                    // curFile marking the parent: with curFile docs/sub/page.html,
                                    // ../a.html becomes docs/a.html and ../../a.html becomes
                                    // docs/../a.html; with sub/page.html, ../a.html becomes
                                    // a.html.
                                    if ((e = curFile.substring(0, curFile
                                            .lastIndexOf('/')).lastIndexOf('/')) != -1) {
                                        buf = curFile.substring(0, e + 1).concat(buf.substring(3));
                                    } else {
                                        buf = buf.substring(3);
                                    }
                                } else {
                                    // A plain relative target gets curFile's directory: with
                                    // docs/page.html, b.html becomes docs/b.html.
                                    buf = curFile.substring(0, curFile.lastIndexOf('/') + 1).
                                            concat(buf);
                                }
                            }
                        } else {
                            if (curFile.lastIndexOf('/') != -1) {
                                if (buf.startsWith("../")) {
                                    if ((e = curFile.substring(0, curFile
                                            .lastIndexOf('/')).lastIndexOf('/')) != -1) {
                                        buf = curFile.substring(0, e + 1).concat(buf.substring(3));
                                    } else {
                                        buf = buf.substring(3);
                                    }
                                } else {
                                    buf = curFile.substring(0, curFile.lastIndexOf('/') + 1).
                                            concat(buf);
                                }
                            }
                        } // end else
                    } // end else
                    // Paths are compared as exact strings, so two spellings of one page are both
                    // queued.
                    if (!URLVector.contains(buf))
                        URLVector.addElement(buf);
                } // end if
            } // end if
            // Cutting just past <FRAME moves the tag search on; the attribute search above still
            // scans the whole remaining line.
            line = line.substring(frame + 6);
        } // end while          
        // Same procedure for HREF in tags starting with <A; the value, filter and path rules match
        // the frame loop.
        while ((a = line.toUpperCase().indexOf("<A")) != -1) {
            if ((h = line.toUpperCase().indexOf("HREF", a + 2)) != -1) {
                // p starts just past HREF, so the character after it is again skipped unchecked.
                p = h + 4;
                quote = 0;
                do {
                    p++;
                    ch = line.charAt(p);
                    if (ch == '"')
                        quote = 1;
                } while (ch == ' ' || ch == '"' || ch == '=');
                begin = p;
                do
                    p++;
                while ((ch = line.charAt(p)) != '>' && (ch != ' ' || quote == 1)
                        && ch != '"' && ch != '#');
                buf = line.substring(begin, p);
                if (buf.indexOf(codeBase.toString()) != -1)
                    buf = buf.substring(codeBase.toString().length() - 1);
                if (buf.toUpperCase().indexOf("NEWS") == -1
                        && buf.toUpperCase().indexOf("WWW") == -1
                        && // check filename for this substring
                        buf.indexOf("@") == -1
                        && buf.toUpperCase().indexOf("HTTP:") == -1 // check for this substring
                        && buf.toUpperCase().indexOf("FILE:") == -1 // check for this substring
                        && buf.toUpperCase().indexOf("HTTPS:") == -1 &&
                                    // check for this substring
                        buf.indexOf("#") == -1
                        && buf.toUpperCase().indexOf("MAILTO") == -1 &&
                                    // check for this substring
                        buf.toUpperCase().indexOf("FTP:") == -1 && // check for this substring
                        buf.toUpperCase().indexOf(".GIF") == -1 && // check for this substring
                        buf.toUpperCase().indexOf(".JPG") == -1) { // check for this substring
                    if (buf.startsWith("/")) {
                        if (buf.length() == 1) {
                            buf = ind;
                        } else {
                            buf = buf.substring(1);
                        }
                    } else {
                        if (curFile.endsWith("/")) {
                            if (curFile.lastIndexOf('/') != -1) {
                                if (buf.startsWith("../")) {
                                    if ((e = curFile.substring(0, curFile
                                            .lastIndexOf('/')).lastIndexOf('/')) != -1) {
                                        buf = curFile.substring(0, e + 1).concat(buf.substring(3));
                                    } else {
                                        buf = buf.substring(3);
                                    }
                                } else {
                                    buf = curFile.substring(0, curFile.lastIndexOf('/') + 1).
                                            concat(buf);
                                }
                            }
                        } else {
                            if (curFile.lastIndexOf('/') != -1) {
                                if (buf.startsWith("../")) {
                                    if ((e = curFile.substring(0, curFile
                                            .lastIndexOf('/')).lastIndexOf('/')) != -1) {
                                        buf = curFile.substring(0, e + 1).concat(buf.substring(3));
                                    } else {
                                        buf = buf.substring(3);
                                    }
                                } else {
                                    buf = curFile.substring(0, curFile.lastIndexOf('/') + 1).
                                            concat(buf);
                                }
                            }
                        } // end else
                    } // end else
                    if (!URLVector.contains(buf))
                        URLVector.addElement(buf);
                } // end if               
            } // end if
            line = line.substring(a + 2);
        } // end while         
    }

    // Searches for keyword in HTML code.
    public void parseKeyword(String line, String key, String curFile) {
        // Strips tags and comments from one line, then tests the first case-insensitive match of
        // the key as a whole word; a match sets keyfound and adds the current title to the list.
        int tag = 0; // 1 - current char belongs to tag;
        int curPos = 0;
        StringBuffer buf1 = new StringBuffer(); // help to compile a String containing the current line 
        //                                         and only it. 
        if (comment == false) {
            // Outside a comment, a '>' before any '<' closes a tag begun on an earlier line, so
            // scanning starts at it and the tag's tail is not read as text; the '>' itself then
            // resets tag.
            if (line.indexOf("<") != -1) {
                if (line.indexOf(">") != -1) {
                    if (line.indexOf(">") < line.indexOf("<"))
                        curPos = line.indexOf(">");
                }
            } else {
                if (line.indexOf(">") != -1)
                    curPos = line.indexOf(">");
            }
        }

        while (curPos < line.length()) {
            ch = line.charAt(curPos);
            // A '<' followed by '!' opens a comment that any later '>' closes, on this line or a
            // later one; a '<' as the last character makes charAt throw, and parseFile then skips
            // this line's keyword check.
            if (ch == '<'){
            	if (line.charAt(curPos + 1) == '!') {
            		comment = true;
				}
            	tag = 1;
			}
    		else if (ch == '>') {
                tag = 0;
                comment = false;
    		}
            else if (tag == 0 && comment == false)
                if (curPos > 1 && line.charAt(curPos - 1) == '>') {
                    buf1.append(' ');
                    buf1.append(ch);
                } else {
                    buf1.append(ch);
                }
            curPos++;
        }

        if (buf1 != null)
            buf = buf1.toString().trim();
        if (buf1 != null) {
            // Only the first occurrence counts, and only as a whole word whose neighbours, where
            // present, are not letters: with key key, the text keys key fails because of the s,
            // while key1 or key. passes.
            if ((curPos = buf.toUpperCase().indexOf(key.toUpperCase())) != -1) {
            	// A line that ends inside a comment reports nothing, even when the match lies
            	// before the comment.
            	if (comment == false) {
            	  if (buf.length() == key.length()) {
                    keyfound = true;
                    // title is whatever parseTitle last set; keyfound stops further checks of this
                    // page, so each page adds at most one item per search.
                    list.addItem(title);
            	  } // end if
            	  else {
            	  	if (curPos == 0) {
            			if (!Character.isLetter(buf.charAt(curPos + key.length()))) {
            				keyfound = true;
            				list.addItem(title);
                        } // end if
            		} // end if
            		else {
            			if (curPos + key.length() == buf.length()) {
            				if (!Character.isLetter(buf.charAt(curPos - 1))) {
            					keyfound = true;
                    			list.addItem(title);
                			} // end if 
            			} // end if
            			else {
            				if (!Character.isLetter(buf.charAt(curPos - 1)) &&
            				  !Character.isLetter(buf.charAt(curPos + key.length()))) {	  
            					keyfound = true;
                    			list.addItem(title);
                			} // end if 	
            			} // end else          					
            		} // end else
            	  } // end else
            	} // end if
            } // end if
        } // end if
    } // end parseKeyword

    // Parses a title in the given line.
    public void parseTitle(String line, String curFile) {
        // needLine and title carry a title that spans lines: text after <TITLE> is kept and later
        // lines are appended with a space until </TITLE>. The tags must read exactly <TITLE> and
        // </TITLE>, in any case, and the text is stored untrimmed.
        int a, e;
        a = e = 0;

        if (needLine) {
            if ((e = line.toUpperCase().indexOf("</TITLE>")) != -1) {
                title = title.concat(" " + line.substring(0, e));
                filetitle.put(title, curFile);
                titlefound = true;
                needLine = false;
            } // end if
            else
                title = title.concat(" " + line);
        } // end if
        else {
            if ((a = line.toUpperCase().indexOf("<TITLE>")) != -1) {
                a += 7;
                if ((e = line.toUpperCase().indexOf("</TITLE>")) != -1) {
                    title = line.substring(a, e);
                    filetitle.put(title, curFile);
                    titlefound = true;
                } // end if
                else {
                    needLine = true;
                    title = line.substring(a, line.length());
                } // end else
            } // end if
        } // end else
        // If the head ends, the body or frameset starts, or the document ends with no title seen,
        // the page path becomes the title, so such a page still gets a list name and a filetitle
        // entry.
        if (line.toUpperCase().indexOf("</HEAD") != -1 ||
                line.toUpperCase().indexOf("<BODY") != -1 ||
                line.toUpperCase().indexOf("</HTML>") != -1 ||
                line.toUpperCase().indexOf("<FRAMESET") != -1)
            if (!titlefound) {
                titlefound = true;
                title = curFile;
                filetitle.put(title, curFile);
            } // end if
    } // end parseTitle

    // Reads by lines and processes the given file.
    public void parseFile(String curFile) {
        // Fetches one page relative to the code base and passes each line to the three parsers; a
        // bad path or failed open skips the page silently.
        String line;

        try {
            userURL = new URL(codeBase, curFile);
        } catch (MalformedURLException m) {
            return;
        }
        lb.setText("Searching... " + userURL);
        // Process document.
        try {
            index = new BufferedReader(new InputStreamReader(userURL.openStream()));
        } catch (IOException io) {
            return;
        }
        // Reset per page so each page can contribute one title and one list item.
        titlefound = false;
        keyfound = false;
        try {
            // Reading stops early once the key and title are found, but only after the first full
            // search; before that every line is scanned for links.
            while ((line = index.readLine()) != null && (keyfound != true ||
                    search != true || titlefound != true)) {
                // Links are collected only during the first search, so the page set is fixed
                // afterwards.
                if (search != true) {
                    try {
                        // A parser exception abandons only that parser's work on this line.
                        parseHLink(line);
                    } catch (StringIndexOutOfBoundsException s) {
                    }
                }

                if (titlefound != true) {
                    parseTitle(line, curFile);
                }

                if (keyfound != true) {
                    try {
                        parseKeyword(line, this.key, curFile);
                    } catch (StringIndexOutOfBoundsException sout) {
                    }
                }
            }
        } catch (IOException ioException) {
        } finally {
            try {
                index.close();
            } catch (IOException io) {
            }
        }
    } // end parseFile

    // Searches for keyword.
    public void search() {
        // Search.
        list.clear();
        // On the first search the vector is empty, so the index page becomes entry 0.
        if (!URLVector.contains(ind)) {
            URLVector.addElement(ind);
        }

        // Search.
        if (reg == false) {
            // These two entries count toward getItemCount, so an unregistered copy never shows the
            // no-pages message.
            list.addItem("Download MyDomainSearch utility");
            list.addItem("Buy MyDomainSearch utility");
        }
        b.setLabel(stop);
        int f = 0;
        // size is reread each pass because parseFile appends newly found links, so the loop crawls
        // the reachable pages breadth-first until no new paths appear.
        while (f < URLVector.size()) {
            // curFile must be set here: parseHLink reads this field to resolve relative links,
            // while parseFile's parameter of the same name shadows it.
            curFile = URLVector.elementAt(f).toString();
            parseFile(URLVector.elementAt(f).toString());
            f++;
        }

        search = true;
        // A missing np, op or mp parameter makes toString throw on null, which selects the
        // built-in message.
        if (list.getItemCount() == 0) { // no pages found 
            try {
                lb.setText(getParameter("np").toString());
            } catch (NullPointerException np) {
                lb.setText("No pages found");
            }
        } else {
            if (list.getItemCount() == 1) { // one page found 
                try {
                    lb.setText(getParameter("op").toString());
                } catch (NullPointerException op) {
                    lb.setText("One page found. Double click on a link.");
                }
            } else { // more than one found 
                try {
                    lb.setText(list.getItemCount() + " " + getParameter("mp").toString());
                } catch (NullPointerException mp) {
                    lb.setText(list.getItemCount() + " pages found. Double click on a link.");
                }
            }
        } // end else
        b.setLabel(start);
    } // end search

    // If the given target is TextField or Button.
    public boolean action(Event evt, Object arg) {
        // Enter in the field or a button click starts or stops a search, but only when the field
        // holds text; false leaves the event to default handling.
        if (evt.target instanceof TextField && tf.getText().length() > 0)
            return react();
        else if (evt.target instanceof Button && tf.getText().length() > 0)
            return react();
        else return false;
    } // end action

    /**
     * Sets cell, span and weights on the shared constraints; fill and anchor keep their previous
     * values until the caller changes them.
     */
    public void build(GridBagConstraints cons, int gridx, int gridy, int
            gridwidth, int gridheight, int weightx, int weighty) {
        cons.gridx = gridx;
        cons.gridy = gridy;
        cons.gridwidth = gridwidth;
        cons.gridheight = gridheight;
        cons.weightx = weightx;
        cons.weighty = weighty;
    } // end build 

    /**
     * Opens the double-clicked item in a new window: the two fixed entries go to external pages,
     * and any other item is a title looked up in filetitle and resolved against the code base.
     */
    public void actionPerformed(ActionEvent evt) {
        try {
            if (list.getSelectedItem().toString().equals("Download MyDomainSearch utility"))
                getAppletContext().showDocument(new URL("http://www.kagi.com/example-vendor"), "_blank");
            else if (list.getSelectedItem().toString().equals("Buy MyDomainSearch utility"))
                getAppletContext().showDocument(new URL("http://order.kagi.com/?PRODUCT_ID"), "_blank");
            else
                getAppletContext().showDocument(new URL(codeBase, filetitle.
                        get(list.getSelectedItem()).toString()), "_blank");
        } catch (MalformedURLException m) {
        }
    }

    // An applet's thread.
    public void run() {
        // Runs one search and then stops its own thread; destroy clearing runner also ends the
        // loop.
        while (runner == Thread.currentThread()) {
            search();
            runner.stop();
        }
    }

    /**
     * Halts a running search when the applet is stopped; a new search can start only through
     * react.
     */
    public void stop() {
        if (runner != null && runner.isAlive())
            runner.stop();
    } // end stop()
    
    public void destroy() {
    	runner = null; // tells an applet thread to stop
    } // end destroy()

    // Processes keyword or Enter.
    public boolean react() {
        // search reads this field through parseFile, so it is set before the thread starts.
        key = tf.getText();
        // While a search runs the button shows the stop label, so this press halts the thread
        // instead of starting another.
        if (b.getLabel() == stop) {
            runner.stop();
            b.setLabel(start);
            return true;
        } // end if
        // Each search gets a new thread, and run checks that it is still the current runner.
        runner = new Thread(this, "runner");
        runner.start();
        b.setLabel(stop);
        return true;
    }

    /**
     * Returns the next comma-separated field of the param parameter, read once on the first call,
     * and drops it with its comma; with 255,255,204,Go,Halt,Find, successive calls give 255, 255,
     * 204, Go, Halt and Find. Each field needs a trailing comma, or substring throws
     * StringIndexOutOfBoundsException, and an absent parameter throws NullPointerException. The
     * result is also left in buf.
     */
    public String param() throws NullPointerException, StringIndexOutOfBoundsException {
        if (paramRead == false) {
            param = getParameter("param");
            paramRead = true;
        }
        buf = param.substring(0, param.indexOf(","));
        param = param.substring(param.indexOf(",") + 1);
        return buf;
    }

    /**
     * Checks a registration code against the upper-cased code base URL of length n: the first
     * three characters must read as 453 minus n, characters 4 to 7 must equal the URL characters
     * just before its last '/' and at n/2, n/3 and n/5, and the last three must read as 354 minus
     * n; character 3 is not compared. For n = 40 that means 413 at the start and 314 at the end. A
     * code too short or not numeric where required returns false.
     */
    public boolean valid(String arg) {
        String code = codeBase.toString().toUpperCase();
        int slashPos = code.lastIndexOf("/") - 1;
        int halfPos = code.length() / 2;
        int thirdPos = code.length() / 3;
        int fifthPos = code.length() / 5;
        try {
            if (Integer.parseInt(arg.substring(0, 3)) == 453 - code.length() &&
                    arg.charAt(4) == code.charAt(slashPos) &&
                    arg.charAt(5) == code.charAt(halfPos) &&
                    arg.charAt(6) == code.charAt(thirdPos) &&
                    arg.charAt(7) == code.charAt(fifthPos) &&
                    Integer.parseInt(arg.substring(arg.length() - 3)) == 354 - code.length())
                return true;
            else
                return false;
        } catch (StringIndexOutOfBoundsException sout) {
            return false;
        } catch (NumberFormatException nf) {
            return false;
        }
    }
}
